// The start: loads the mod as a client would, starts a server, and has one player die, respawn and
// walk back to the echo. Run with `mvn -B -q exec:java` at the root; the config is run/config.
package example;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

public final class DeathEchoExample {
    private DeathEchoExample() {
    }

    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT, Path.of("run"));
        MinecraftServer server = new MinecraftServer(Files.createTempDirectory("death-echo-world"));
        ServerPlayer steve = new ServerPlayer(server.overworld(), new GameProfile(UUID.randomUUID(), "Steve"));
        steve.moveTo(20, 64, 20, 0F, 0F);
        server.getPlayerList().placeNewPlayer(steve);
        Item[] items = {Items.DIAMOND_SWORD, Items.BREAD, Items.TORCH, Items.IRON_HELMET, Items.SHIELD};
        int[] slots = {0, 1, 9, 39, 40};
        for (int i = 0; i < slots.length; i++) {
            steve.getInventory().setItem(slots[i], new ItemStack(items[i], items[i].getDefaultMaxStackSize() / 2 + 1));
        }
        steve.containerMenu.setCarried(new ItemStack(Items.COBBLESTONE, 20));
        steve.giveExperiencePoints(160);
        System.out.println("Steve holds: " + holdings(steve));

        steve.die(new DamageSource(null));
        server.getPlayerList().respawn(steve);
        System.out.println("Steve respawned at " + steve.position() + " holding: " + holdings(steve));
        Entity echo = null;
        for (Entity entity : server.overworld().getAllEntities()) {
            echo = entity.getType().toString().equals("death_echo:ghost") ? entity : echo;
        }
        System.out.println("An echo stands at " + echo.position() + " showing the name " + echo.getCustomName().getString());

        steve.moveTo(20, 64, 20, 0F, 0F);
        server.tick(5);
        System.out.println("Steve walks back to where he died and holds: " + holdings(steve));
        server.tick(42);
        System.out.println("42 ticks later the echo is " + (echo.isRemoved() ? "gone" : "still there"));

        @SuppressWarnings("unchecked")
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) EntityRenderers.PROVIDERS.get(echo.getType())
                .create(new EntityRendererProvider.Context());
        renderer.render(echo, 0F, 0F, new PoseStack(), renderType -> {
            System.out.println("The client draws it with " + renderer.getClass().getSimpleName() + " as " + renderType);
            return null;
        }, 0);
        server.stopServer();
    }

    private static String holdings(ServerPlayer player) {
        StringBuilder held = new StringBuilder();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            held.append(stack.isEmpty() ? "" : "slot " + slot + ": " + stack + ", ");
        }
        ItemStack carried = player.containerMenu.getCarried();
        return held + (carried.isEmpty() ? "" : "cursor: " + carried + ", ") + "experience level " + player.experienceLevel;
    }
}
