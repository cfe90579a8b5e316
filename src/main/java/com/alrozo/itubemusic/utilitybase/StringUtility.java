/*
 * Static helpers shared across the app: they format durations and counts for display, build search
 * queries and MD5 song IDs from song metadata, and convert Region objects to and from
 * comma-separated text. The day-based checks read and write SharedPreferenceManager values,
 * BaseActivity.dayCurrent and ConstantConfig.IS_ALBUM, so calling them has side effects beyond
 * their return value.
 */
package com.alrozo.itubemusic.utilitybase;

import android.content.Context;

import com.alrozo.itubemusic.configbase.ConstantConfig;
import com.alrozo.itubemusic.dataapp.datamodel.Region;
import com.alrozo.itubemusic.dataapp.datamodel.Song;
import com.alrozo.itubemusic.dataapp.datamodel.SongYoutube;
import com.alrozo.itubemusic.mainactivities.BaseActivity;
import com.alrozo.itubemusic.managebase.SharedPreferenceManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public final class StringUtility {
    /**
     * getSoundCloudClientId draws one entry at random, so the pool changes with this array alone.
     */
    public static final String[] ARR_SOUND_CLOUD_CLIENT_ID = {"YOUR_SOUNDCLOUD_CLIENT_ID_1", "YOUR_SOUNDCLOUD_CLIENT_ID_2", "YOUR_SOUNDCLOUD_CLIENT_ID_3"};

    /**
     * Returns true for null and for text that is blank after trim, such as "  "; md5 relies on
     * this to return "" for such input.
     */
    public static boolean isEmpty(String text) {
        return (text == null) || (text.trim().equalsIgnoreCase(""));
    }

    /**
     * An ISO-8601 duration in seconds, for example "PT1H2M3S" gives 3723 and "P1DT5M" gives
     * 86700. An M before the T (months) is not counted.
     */
    public static int convertISOTimeToInt(String strTime) {
        int seconds = 0;
        int value = 0;
        boolean isTime = false;

        for (char c : strTime.toCharArray()) {
            if (Character.isDigit(c)) {
                value = value * 10 + (c - '0');
                continue;
            }
            if (c == 'T') {
                isTime = true;
            } else if (c == 'D') {
                seconds += value * 86400;
            } else if (c == 'H') {
                seconds += value * 3600;
            } else if (c == 'M' && isTime) {
                seconds += value * 60;
            } else if (c == 'S') {
                seconds += value;
            }
            // Any letter, including the leading P and an M before T, ends the number just read, so
            // a months value is dropped rather than carried into the next field.
            value = 0;
        }

        return seconds;
    }

    public static String getTimeFromMiliseconds(int miliseconds) {
        String timeStr = "";
        // Integer division cuts partial units: 3723999 ms gives 3723 s, 62 min and 1 h and prints
        // "01:02:03", while 65000 ms has no hours and prints "01:05".
        int seconds = miliseconds / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        if (hours == 0) {
            timeStr = String.format("%02d:%02d", minutes % 60, seconds % 60);
        } else {
            timeStr = String.format("%02d:%02d:%02d", hours % 60, minutes % 60, seconds % 60);
        }

        return timeStr;
    }

    public static String getTimeFromMiliseconds2(int miliseconds) {
        String timeStr = "";
        int seconds = miliseconds / 1000;
        int minutes = seconds / 60;
        int hours = minutes / 60;

        // Always prints three two-digit fields separated by " : ", so 65000 ms gives "00 : 01 :
        // 05".
        timeStr = String.format("%02d : %02d : %02d", hours % 60, minutes % 60, seconds % 60);

        return timeStr;
    }

    /**
     * A title over 50 characters is cut to its first 49 and used alone. Otherwise the artist is
     * appended after a space; an artist over 30 characters is replaced by an empty string, leaving
     * "Title " with a trailing space. Title "Song" and artist "Band" give "Song Band".
     */
    public static String getQuerySong(Song song) {
        String keySearch = song.getTitle();

        if (keySearch.length() > 50) {
            keySearch = keySearch.substring(0, 49);
        } else {
            String artist = song.getArtist();

            if (artist.length() > 30) {
                artist = "";
            }

            keySearch = keySearch + " " + artist;
        }

        return keySearch;
    }

    /**
     * Same rules as the Song overload, applied to a SongYoutube's title and artist.
     */
    public static String getQuerySong(SongYoutube song) {
        String keySearch = song.getTitle();

        if (keySearch.length() > 50) {
            keySearch = keySearch.substring(0, 49);
        } else {
            String artist = song.getArtist();

            if (artist.length() > 30) {
                artist = "";
            }

            keySearch = keySearch + " " + artist;
        }

        return keySearch;
    }

    /**
     * Uses the title only, cut to its first 29 characters when longer than 30, so a 35-character
     * title yields 29 characters.
     */
    public static String getQuerySongSecond(Song song) {
        String keySearch = song.getTitle();

        if (keySearch.length() > 30) {
            keySearch = keySearch.substring(0, 29);
        }

        return keySearch;
    }

    /**
     * Returns 0 when maxressult is zero or negative, otherwise a uniform index in [0, maxressult)
     * from a fresh Random on each call.
     */
    public static int getRandomSong(int maxressult) {
        int random = 0;

        if (maxressult > 0) {
            Random generator = new Random();
            random = generator.nextInt(maxressult);
        }

        return random;
    }

    /**
     * Grouping follows the default locale, so 1234567 prints as "1,234,567" under an English
     * locale.
     */
    public static String getFormatNumber(int numberView) {
        String result = "";

        result = NumberFormat.getInstance().format(numberView);

        return result;
    }

    public static String getFormatNumber(long numberView) {
        String result = "";

        result = NumberFormat.getInstance().format(numberView);

        return result;
    }

    /**
     * Zero or any negative count gives "No song"; exactly 1 gives the singular form.
     */
    public static String getNumberSongs(int numberSongs) {
        String result = "";

        if (numberSongs > 1) {
            result = numberSongs + " songs";
        } else if (numberSongs == 1) {
            result = numberSongs + " song";
        } else {
            result = "No song";
        }

        return result;
    }

    /**
     * Unlike getNumberSongs, counts above one are locale-grouped (1500 becomes "1,500 songs" in
     * English), and zero or below gives "N/A song".
     */
    public static String getNumberVideos(int numberVideos) {
        String result = "";

        if (numberVideos > 1) {
            result = getFormatNumber(numberVideos) + " songs";
        } else if (numberVideos == 1) {
            result = numberVideos + " song";
        } else {
            result = "N/A song";
        }

        return result;
    }

    /**
     * The ID depends only on the trimmed artist, title, duration and album, joined without
     * separators and lower-cased. Songs with the same metadata therefore share an ID, and case or
     * surrounding spaces do not change it; a null song gives "".
     */
    public static String createSongID(Song song) {
        String songIDMD5 = "";

        if (song == null) {
            return songIDMD5;
        }

        StringBuffer buff = new StringBuffer();
        buff.append(song.getArtist().trim());
        buff.append(song.getTitle().trim());
        buff.append(String.valueOf(song.getDuration()).trim());
        buff.append(song.getAlbum().trim());

        String info = buff.toString().toLowerCase();
        songIDMD5 = StringUtility.md5(info);

        return songIDMD5;
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the string's bytes in the platform default
     * charset, or "" for null or blank input.
     */
    public static final String md5(final String s) {
        String md5 = "";

        if (isEmpty(s)) {
            return md5;
        }

        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF keeps negative bytes from sign-extending to eight hex digits,
                // and the padding turns "a" into "0a", so every byte adds exactly two characters.
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {

        }
        return "";
    }

    /**
     * Takes a Unix time in seconds as text and returns the local date as eight digits yyyyMMdd,
     * with month and day zero-padded. An empty string returns "", and non-numeric text throws
     * NumberFormatException from Long.valueOf.
     */
    public static String getDateFromTimestamp(String timeStamp) {
        String strDateAdd = "";

        if (!timeStamp.equals("")) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(Long.valueOf(timeStamp) * 1000);
            Date date = cal.getTime();
            // Date.getYear counts from 1900 and getMonth from 0, hence the two offsets.
            String strYear = String.valueOf(date.getYear() + 1900);
            String strMonth = String.valueOf(date.getMonth() + 1);
            if (strMonth.length() == 1) {
                strMonth = "0" + strMonth;
            }
            String strDate = String.valueOf(date.getDate());

            if (strDate.length() == 1) {
                strDate = "0" + strDate;
            }

            // yyyyMMdd
            strDateAdd = strYear + strMonth + strDate;
        }

        return strDateAdd;
    }

    /**
     * Takes milliseconds, not seconds, and returns the day of the month, 1 to 31, in the default
     * time zone.
     */
    public static int getDayFromTimeStemp(long timeStamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeStamp);
        Date date = cal.getTime();
        int day = date.getDate();
        return day;
    }

    /**
     * Day of the year, 1 to 366, in the default time zone; the install and last-play checks store
     * and compare this value.
     */
    public static int getDayOfYear() {
        Calendar calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DAY_OF_YEAR);
        return day;
    }

    /**
     * True only once an install day has been stored (a positive value) and the absolute gap to
     * today reaches ConstantConfig.NUMBER_DAY_DISPLAY; across a new year, install day 360 and
     * today 5 give a gap of 355.
     */
    public static boolean isVerifyInstallApp(Context context) {
        boolean isView = false;
        int dayInstall = SharedPreferenceManager.getInstance(context).getDateInstallApp();
        int dayCurrent = getDayOfYear();

        if (dayInstall > 0) {
            if (Math.abs(dayInstall - dayCurrent) >= ConstantConfig.NUMBER_DAY_DISPLAY) {
                isView = true;
            }
        }

        return isView;
    }

    /**
     * Also stores today's day of year in BaseActivity.dayCurrent as a side effect, and returns
     * true whenever the stored last-play day differs from today, for example 40 against 41.
     */
    public static boolean isRequestAppInfo(Context context) {
        boolean isView = false;
        int dayLastPlay = SharedPreferenceManager.getInstance(context).getDateLastPlay();
        BaseActivity.dayCurrent = getDayOfYear();

        if (Math.abs(dayLastPlay - BaseActivity.dayCurrent) > 0) {
            isView = true;
        }

        return isView;
    }

    /**
     * On a call with no positive stored install day, records today's day of year, which is at
     * least 1, so later calls take the other branch. After that it sets ConstantConfig.IS_ALBUM
     * once isVerifyInstallApp passes, and it never sets the flag back to false here.
     */
    public static void getValueApp(Context context) {
        int dateInstallApp = SharedPreferenceManager.getInstance(context).getDateInstallApp();

        if (dateInstallApp > 0) {
            if (isVerifyInstallApp(context)) {
                ConstantConfig.IS_ALBUM = true;
            }
        } else {
            int dateInstall = getDayOfYear();
            SharedPreferenceManager.getInstance(context).setDateInstallApp(dateInstall);
        }
    }

    /**
     * Serializes as id,name,language,flag,choose; convertStringToRegionObject reverses this only
     * when no field contains a comma.
     */
    public static String convertRegionObjectToString(Region objRegion) {
        String strRegion = objRegion.getId() + "," + objRegion.getName() + "," + objRegion.getLanguage()
                + "," + objRegion.getFlag() + "," + String.valueOf(objRegion.isChoose());

        return strRegion;
    }

    public static Region convertStringToRegionObject(String strRegion) {
        String[] infoArr = strRegion.split(",");
        Region objRegion = new Region();

        // Any split count other than five, such as a name containing a comma, leaves the new
        // Region unfilled; choose becomes true only for the text "true" in any letter case.
        if (infoArr.length == 5) {
            objRegion.setId(infoArr[0]);
            objRegion.setName(infoArr[1]);
            objRegion.setLanguage(infoArr[2]);
            objRegion.setFlag(infoArr[3]);
            objRegion.setChoose(Boolean.valueOf(infoArr[4]));
        }

        return objRegion;
    }

    /**
     * Ids of 10 characters or fewer give "". Longer ids are rearranged as characters 2–5, then
     * 0–1, then the last four, then the middle from 6 up to the last four, so "abcdefghijkl"
     * becomes "cdefabijklgh".
     */
    public static String decodeId(String id) {
        String rs = "";
        if (id.length() > 10) {
            rs = id.substring(2, 6) + id.substring(0, 2) + id.substring(id.length() - 4, id.length()) + id.substring(6, id.length() - 4);
        }
        return rs;
    }

    /**
     * Shortens by digit count and truncates instead of rounding: 8 or more digits give whole
     * millions (12345678 to "12M"), 7 digits give one decimal (1290000 to "1.2M"), 5–6 digits give
     * whole thousands (56789 to "56K"), 4 digits give one decimal (1999 to "1.9K"), and shorter
     * numbers print as they are.
     */
    public static String convertNumberToShortStringFormat(long number) {
        String strNumber = String.valueOf(number);
        String result = "";
        int numberRoud = 0;

        if (strNumber.length() > 7) {
            numberRoud = (int) (number / 1000000);
            result = getFormatNumber(numberRoud) + "M";
        } else if (strNumber.length() == 7) {
            String numberFloat = strNumber.charAt(0) + "." + strNumber.charAt(1);
            result = numberFloat + "M";
        } else if (strNumber.length() > 4) {
            numberRoud = (int) (number / 1000);
            result = getFormatNumber(numberRoud) + "K";
        } else if (strNumber.length() == 4) {
            String numberFloat = strNumber.charAt(0) + "." + strNumber.charAt(1);
            result = numberFloat + "K";
        } else {
            result = getFormatNumber(number);
        }

        return result;
    }

    /**
     * Compares days of the month, so any gap of at least two in day number counts: stored 5 with
     * today 6 gives false, today 7 gives true, and stored 31 with today 1 gives 30 and true. The
     * new day is saved only when the network is available, so an offline check leaves the gap in
     * place and a later online call still returns true.
     */
    public static boolean isNeedUpdateSongs(Context context) {
        boolean needUpdate = false;
        long currentTime = System.currentTimeMillis();
        int dateNow = getDayFromTimeStemp(currentTime);
        int preDate = SharedPreferenceManager.getInstance(context).getLastDateUpdate();

        if (Math.abs(dateNow - preDate) >= 2) {
            if (NetworkUtility.isNetworkAvailable(context)) {
                SharedPreferenceManager.getInstance(context).setLastDateUpdate(dateNow);
                needUpdate = true;
            }
        }

        return needUpdate;
    }

    /**
     * Stores today's day of the month unconditionally, unlike isNeedUpdateSongs, which saves it
     * only when the network is available.
     */
    public static void setLastDateUpdate(Context context) {
        long currentTime = System.currentTimeMillis();
        int dateNow = getDayFromTimeStemp(currentTime);
        SharedPreferenceManager.getInstance(context).setLastDateUpdate(dateNow);
    }

    /**
     * Patterns are checked in this order and only the first match is rewritten, with every
     * occurrence of it replaced; a URL matching none of them is returned unchanged.
     */
    public static String getImageHD(String uriImage) {
        String strImageLarge = uriImage;

        if (strImageLarge.contains("170x170")) {
            strImageLarge = strImageLarge.replace("170x170", "600x600");
        } else if (strImageLarge.contains("-large")) {
            strImageLarge = strImageLarge.replace("-large", "-t500x500");
        } else if (strImageLarge.contains("mqdefault.jpg")) {
            strImageLarge = strImageLarge.replace("mqdefault.jpg", "hqdefault.jpg");
        }

        return strImageLarge;
    }

    /**
     * Returns everything after the first '=', so "?id=a.b.c" gives "a.b.c" but "?id=a.b.c&hl=x"
     * keeps "&hl=x"; a link without '=' gives "".
     */
    public static String getPackageId(String linkApp) {
        String packageId = "";

        if (linkApp.contains("=")) {
            packageId = linkApp.substring(linkApp.indexOf("=") + 1, linkApp.length());
        }

        return packageId;
    }

    /**
     * Picks one entry of ARR_SOUND_CLOUD_CLIENT_ID uniformly at random through getRandomSong, so
     * consecutive calls may return different IDs.
     */
    public static String getSoundCloudClientId() {
        int indexSoundCloud = getRandomSong(ARR_SOUND_CLOUD_CLIENT_ID.length);
        String soundCloudID = ARR_SOUND_CLOUD_CLIENT_ID[indexSoundCloud];
        return soundCloudID;
    }
}
