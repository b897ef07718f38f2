/*
 * A username and password fixed at construction; there are no getters.
 */
package com.ms.mygaragesale.model;

public class Login {

    private String username;
    private String password;

    public Login(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
