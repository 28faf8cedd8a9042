// Stand-in for the game (Minecraft 1.20.1): platform helpers; opening a file is recorded, not done.
package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Util {
    public static class OS {
        public final List<File> opened = new ArrayList<>();

        /** openFile */
        public void m_137644_(File file) {
            this.opened.add(file);
        }
    }

    private static final OS PLATFORM = new OS();

    /** getPlatform */
    public static OS m_137581_() {
        return PLATFORM;
    }
}
