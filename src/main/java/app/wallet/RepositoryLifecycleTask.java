/*
 * Runnable that stops or starts an AuthRepository on whatever thread runs it: type 0 closes the
 * repository's database and any other value starts the repository. Both paths lock on the
 * repository object, so a stop and a start never run at the same time.
 */
package app.wallet;

import auth.AuthRepository;

import android.util.Log;

public final class RepositoryLifecycleTask implements Runnable {
    public final int type;
    public final AuthRepository authRepository;

    public RepositoryLifecycleTask(AuthRepository authRepository, int type) {
        this.type = type;
        this.authRepository = authRepository;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                stop();
                break;
            default:
                start();
                break;
        }
    }

    private void stop() {
        synchronized (authRepository) {
            Log.v("e", "Stopping AuthRepository");
            authRepository.database.close();
        }
    }

    private void start() {
        synchronized (authRepository) {
            Log.v("e", "Starting AuthRepository");
            authRepository.start();
        }
    }
}
