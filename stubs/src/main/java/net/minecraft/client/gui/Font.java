// Stand-in for the game (Minecraft 1.20.1): the font text is drawn with.
package net.minecraft.client.gui;

public class Font {
}
