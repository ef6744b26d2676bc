/*
 * Empty result type with no fields or behaviour of its own.
 */
package com.example.jiayouzhan.network.result;

public class BaseResult {
}
