package com.callabex.model;

/** The login request's bean field (declared, not filled). */
public class LoginBean {
}
