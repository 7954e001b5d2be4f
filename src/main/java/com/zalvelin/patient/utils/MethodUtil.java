/*
 * Groups unrelated helpers. Static methods shrink large image files, build a year list and today's
 * date string, and produce a Basic Authorization header. Instance methods, reached through one
 * lazily created shared instance, check email and phone input and attach linear layout managers to
 * RecyclerViews.
 */
package com.zalvelin.patient.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Patterns;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MethodUtil {
    private static MethodUtil methodUtil;

    public static File compressFile(Context context, File file) throws IOException {
        // Integer division to kilobytes drops the remainder before the conversion to megabytes,
        // e.g. 5,000,000 bytes becomes 4882 KB and then about 4.77 MB.
        float fileSize = file.length() / 1024L / 1024.0F;

        // Only files over 3 MB are recompressed, as JPEG at quality 75, into the cache directory
        // under a timestamped name; smaller files are returned unchanged.
        if (fileSize > 3.0F) {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp;
            return new Compressor(context)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.JPEG)
                    .setDestinationDirectoryPath(context.getCacheDir().getPath())
                    .compressToFile(file, imageFileName + ".jpg");
        }

        return file;
    }

    public static String[] getYearList() {
        List<String> year = new ArrayList<>();
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = 1900; i < 2101; i++) {
            // Years after the current one are skipped, so the entries run from 1900 up to and
            // including the current year.
            if (i <= currentYear) {
                // Each entry is the year, ten spaces, then how many years ago it was; the first is
                // 1900 followed by the current year minus 1900.
                year.add(i + "          " + (currentYear - i));
            }
        }
        int size = year.size();
        return year.toArray(new String[size]);
    }

    public static MethodUtil getMethodUtil() {
        if (methodUtil == null) {
            methodUtil = new MethodUtil();
        }
        return methodUtil;
    }

    public static void showPatientLogoutDialog() {
    }

    public static String getCurrentTime(){
        Calendar calendar = Calendar.getInstance();
        // The Date(int, int, int) constructor counts years from 1900, so the offset is taken off
        // here and added back by it. The result is today at midnight, formatted as day.month.year.
        int year = calendar.get(Calendar.YEAR) - 1900;
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat sdf=new SimpleDateFormat("dd.MM.yyyy");

        return sdf.format(new Date(year,month,day));
    }

    public static String getAuthToken() {
        byte[] data = new byte[0];
        try {
            // Basic credentials are the UTF-8 bytes of a user:password pair, Base64-encoded
            // without line breaks and prefixed with "Basic ".
            data = "YOUR_USERNAME:YOUR_PASSWORD".getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "Basic " + Base64.encodeToString(data, Base64.NO_WRAP);
    }


    public boolean isEmailValid(CharSequence email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Returns true for a possible number and writes it into valueNumber as + and the country code
     * followed by the national number. Returns false for six characters or fewer, or for an
     * impossible number, and null when parsing throws. Numbers without a leading + are parsed with
     * MM as their region.
     */
    public Boolean isValidPhone(TextView valueNumber, String phone) {
        Boolean result = null;
        if (phone.length() > 6) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            try {
                Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phone, "MM");
                boolean isValid = phoneUtil.isPossibleNumber(phoneNumber);
                if (isValid) {
                    int code = phoneNumber.getCountryCode();
                    valueNumber.setText("+" + code + phoneNumber.getNationalNumber());
                    result = true;
                } else {
                    result = false;
                }
            } catch (NumberParseException e) {
                e.printStackTrace();
            }
        } else {
            result = false;
        }
        return result;
    }

    public RecyclerView initRecycler(Context ctx, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        recyclerView.setLayoutManager(layoutManager);
        return recyclerView;
    }
    public RecyclerView initRecyclerWithDivider(Context ctx, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx);
        // The divider follows the layout manager's orientation, which is vertical by default.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(ctx, layoutManager.getOrientation());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(itemDecoration);
        return recyclerView;
    }

    public LinearLayoutManager initHorizontalRecycler(Context ctx, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        return layoutManager;
    }

    public LinearLayoutManager initHorizontalRecyclerWithoutScroll(Context ctx, RecyclerView recyclerView) {
        // With canScrollHorizontally returning false, the list does not scroll in response to
        // touch drags.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        return layoutManager;
    }
}
