/*
 * Timer job that counts each run on its owner and submits a new ConfigTask, built from the owner's
 * settings, to the shared executor.
 */
package unnamed;

import java.util.TimerTask;

public final class ConfigLoadTask extends TimerTask {
    public ConfigLoader owner;

    @Override
    public final void run() {
        owner.count++;
        ConfigLogger.logStart();
        DefaultsHolder.DEFAULT.execute(new ConfigTask(owner.context, owner.endpoint, owner.timeout));
    }

    public ConfigLoadTask(ConfigLoader owner) {
        this.owner = owner;
    }
}
