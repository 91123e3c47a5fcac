/*
 * Base for work sent to the measurement service. It captures wall-clock and elapsed-realtime
 * stamps at construction, then on run either skips or executes, logging failures.
 */
package app.measurement;

import android.os.RemoteException;

abstract class ServiceTask implements Runnable {
    final AppMeasurementImpl owner;
    final long startTime;
    final long elapsedTime;
    final boolean reportErrors;

    ServiceTask(AppMeasurementImpl owner, boolean reportErrors) {
        this.owner = owner;
        this.startTime = owner.clock.currentTimeMillis();
        this.elapsedTime = owner.clock.elapsedRealtime();
        this.reportErrors = reportErrors;
    }

    abstract void execute() throws RemoteException;

    /**
     * Called when the owner is disabled or execute throws; the default does nothing.
     */
    protected void onSkipped() {
    }

    @Override
    public final void run() {
        if (this.owner.disabled) {
            this.onSkipped();
        } else {
            try {
                this.execute();
            } catch (Exception e) {
                this.owner.logError(e, false, this.reportErrors);
                this.onSkipped();
            }

        }
    }
}
