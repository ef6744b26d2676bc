/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package com.example.jiayouzhan;

public class DataBindingInfo {
}
