// Stand-in for the game (Minecraft 1.20.1): a server holding its levels and a tick count.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Commands commands = new Commands();
    private final PlayerList playerList = new PlayerList(this);
    private int tickCount;

    /** Plain host helper: a server with the overworld, the nether and the end. */
    public MinecraftServer() {
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            this.levels.put(key, new ServerLevel(this, key));
        }
    }

    /** Plain host helper: adds a level for the dimension id. */
    public ServerLevel addLevel(String id) {
        ResourceKey<Level> key = ResourceKey.create("dimension", id);
        return this.levels.computeIfAbsent(key, k -> new ServerLevel(this, k));
    }

    /** Plain host helper: one tick, posting the server tick event at START and END. */
    public void tick() {
        this.tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return this.levels.values();
    }

    /** getLevel */
    public ServerLevel m_129880_(ResourceKey<Level> key) {
        return this.levels.get(key);
    }

    /** getTickCount */
    public int m_129921_() {
        return this.tickCount;
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_129893_() {
        return new CommandSourceStack(this, this.levels.get(Level.f_46428_));
    }

    /** getCommands */
    public Commands m_129892_() {
        return this.commands;
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return this.playerList;
    }
}
