// Stand-in for Forge 47: an extension a mod registers with the loader.
package net.minecraftforge.fml;

public interface IExtensionPoint<T> {
}
