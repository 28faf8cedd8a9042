// Stand-in for the game (Minecraft 1.20.1): text colours.
package net.minecraft;

public enum ChatFormatting {
    GREEN, RED
}
