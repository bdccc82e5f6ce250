package com.garvitix.host;

import android.content.Intent;
import android.os.Build;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * The host's rule for implicit service intents, as Android has it: refused only for apps that
 * target Lollipop or later (Robolectric refuses them for every app). The app targets SDK 17 and
 * binds the tracker service by its action.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowImplicitServiceContext extends ShadowContextImpl {
    @Override
    protected void validateServiceIntent(Intent service) {
        if (org.robolectric.RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion
                >= Build.VERSION_CODES.LOLLIPOP) {
            super.validateServiceIntent(service);
        }
    }
}
