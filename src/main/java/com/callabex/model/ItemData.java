package com.callabex.model;

/** A spinner row of the DTH screen (declared there as a field type only). */
public class ItemData {
}
