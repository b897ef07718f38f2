/*
 * Server answer that carries a list of User objects together with the error fields inherited from
 * Response.
 */
package com.ms.mygaragesale.model.response;

import com.ms.mygaragesale.model.User;

import java.util.ArrayList;

public class UsersResponse extends Response {

    private ArrayList<User> users;

    public ArrayList<User> getUsers() {
        return users;
    }
}
