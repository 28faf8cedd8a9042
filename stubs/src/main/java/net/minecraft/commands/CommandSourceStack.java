// Stand-in for the game (Minecraft 1.20.1): who runs a command, where and how.
package net.minecraft.commands;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Entity entity;
    public final Vec3 position;
    public final int permission;
    public final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerLevel level) {
        this(server, level, null, Vec3.f_82478_, 0, false);
    }

    private CommandSourceStack(MinecraftServer server, ServerLevel level, Entity entity, Vec3 position, int permission, boolean silent) {
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.position = position;
        this.permission = permission;
        this.silent = silent;
    }

    /** withSuppressedOutput */
    public CommandSourceStack m_81324_() {
        return new CommandSourceStack(this.server, this.level, this.entity, this.position, this.permission, true);
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int permission) {
        // Always builds a new source, where the game returns the same one when the value is
        // unchanged.
        return new CommandSourceStack(this.server, this.level, this.entity, this.position, permission, this.silent);
    }

    /** withEntity */
    public CommandSourceStack m_81329_(Entity entity) {
        return new CommandSourceStack(this.server, this.level, entity, this.position, this.permission, this.silent);
    }

    /** withPosition */
    public CommandSourceStack m_81348_(Vec3 position) {
        return new CommandSourceStack(this.server, this.level, this.entity, position, this.permission, this.silent);
    }

    /** withLevel */
    public CommandSourceStack m_81327_(ServerLevel level) {
        // Keeps the position as it is; the game scales x and z by the two dimensions' coordinate
        // scales.
        return new CommandSourceStack(this.server, level, this.entity, this.position, this.permission, this.silent);
    }
}
