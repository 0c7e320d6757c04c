package com.b.b.a.a;

/**
 * Stand-in for the update checker's format choice (the obfuscated update-check library is not
 * served). Only XML is read.
 */
public enum u {
    XML
}
