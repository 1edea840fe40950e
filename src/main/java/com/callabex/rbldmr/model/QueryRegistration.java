package com.callabex.rbldmr.model;

/** A remitter registration query result; the request classes only create one. */
public class QueryRegistration {
}
