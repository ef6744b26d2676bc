package com.belnelin.common.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. It needs a public no-argument constructor in subclasses that
 * ContainerActivity creates by reflection (their arguments come from the Intent extras).
 */
public class BaseFragment extends Fragment {

    /** The installed versionName (from the manifest), "" if it cannot be read. */
    public String getVersion() {
        Context context = requireContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Opens the dialer with phone filled in; the user places the call. */
    public void callPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (phone == null ? "" : phone)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(requireContext(), "无法拨打电话", Toast.LENGTH_SHORT).show();
        }
    }
}
