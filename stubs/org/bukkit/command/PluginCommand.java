// Stand-in of the Bukkit API; see README.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public boolean execute(CommandSender sender, String commandLabel, String[] args) {
        // Unlike Bukkit, this skips the permission and usage-message checks.
        return executor.onCommand(sender, this, commandLabel, args);
    }
}
