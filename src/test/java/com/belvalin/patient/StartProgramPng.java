package com.belvalin.patient;

import org.robolectric.annotation.GraphicsMode;

/** The program's start with Robolectric's native graphics, so that a PNG of the screen can be saved. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartProgramPng extends StartProgram {
}
