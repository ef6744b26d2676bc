/*
 * Holds one token string with accessors; toString embeds the token inside single quotes, so a null
 * token prints as 'null'.
 */
package com.example.jiayouzhan.bean;

public class DengLuBean {
    /**
     * token : <TOKEN>
     */

    private String token;

    @Override
    public String toString() {
        return "DengLuBean{" +
                "token='" + token + '\'' +
                '}';
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
