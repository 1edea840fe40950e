package com.callabex.model;

/** A cash denomination entry; the outstanding details name the type only. */
public class DemominationData {
}
