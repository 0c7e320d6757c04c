package com.b.b.a.a;

/**
 * Stand-in for the update checker's format choice (the update-check library is not served).
 * Only XML is read.
 */
public enum UpdateFormat {
    XML
}
