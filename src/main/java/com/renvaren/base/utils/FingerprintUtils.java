/*
 * Wraps the platform fingerprint service so that callers on any API level get false or a no-op
 * instead of an exception. Each call fetches the manager again, and returns false or does nothing
 * below API 23 or when a platform call throws, printing the stack trace. checkAuthenticate
 * combines the three readiness checks. startAuthenticate and stopAuthenticate share one static
 * CancellationSignal, so starting a new authentication cancels the one started before it.
 */
package com.renvaren.base.utils;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;

public class FingerprintUtils {
    /**
     * Shared by startAuthenticate and stopAuthenticate, which are synchronized on the class; it
     * stays null until the first start.
     */
    private static CancellationSignal cancellationSignal;

    /**
     * Returns null below API 23 or if the lookup throws, which is why each caller below checks for
     * null before use.
     */
    public static FingerprintManager getFingerprintManager(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                return context.getSystemService(FingerprintManager.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static boolean isHardwareDetected(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getFingerprintManager(context);
            if (fingerprintManager != null) {
                try {
                    return fingerprintManager.isHardwareDetected();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    public static boolean hasEnrolledFingerprints(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getFingerprintManager(context);
            if (fingerprintManager != null) {
                try {
                    return fingerprintManager.hasEnrolledFingerprints();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Below API 23, with no manager, or when the platform call throws, it returns without
     * reporting anything to the caller.
     */
    public static void authenticate(Context context, FingerprintManager.CryptoObject crypto, CancellationSignal cancel, int flags, FingerprintManager.AuthenticationCallback callback, Handler handler) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            FingerprintManager fingerprintManager = getFingerprintManager(context);
            if (fingerprintManager != null) {
                try {
                    fingerprintManager.authenticate(crypto, cancel, flags, callback, handler);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Also false when the KeyguardManager is missing or the lookup throws.
     */
    public static boolean isKeyguardSecure(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                KeyguardManager keyguardManager = context.getSystemService(KeyguardManager.class);
                return keyguardManager != null && keyguardManager.isKeyguardSecure();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * The checks run in this order and stop at the first false: hardware, then a secure lock
     * screen, then enrolled fingerprints.
     */
    public static boolean checkAuthenticate(Context context) {
        return isHardwareDetected(context) &&
                isKeyguardSecure(context) &&
                hasEnrolledFingerprints(context);
    }

    public static synchronized void startAuthenticate(Context context, FingerprintManager.AuthenticationCallback callback) {
        // 一定要首先停止...
        stopAuthenticate();
        // A CancellationSignal cannot be reset once cancelled, so each start needs a new one.
        cancellationSignal = new CancellationSignal();
        // No crypto object is bound to this authentication.
        FingerprintUtils.authenticate(context, null, cancellationSignal, 0, callback, null);
    }

    /**
     * Cancels only a live signal, so calling it before any start, or twice in a row, does nothing.
     */
    public static synchronized void stopAuthenticate() {
        if (cancellationSignal != null && !cancellationSignal.isCanceled()) {
            cancellationSignal.cancel();
        }
    }
}
