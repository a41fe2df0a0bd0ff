package com.mojang.brigadier.arguments;

/** Stand-in for Brigadier's ArgumentType. */
public interface ArgumentType<T> {
    /** Host: the value at the start of the rest of a command line, its text as long as what it took, or null if there is none. */
    T parse(String rest);
}
