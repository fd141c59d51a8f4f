/*
 * Static helpers for an Android app. They copy content Uris into named temp files, downscale and
 * rotate images, build a Basic auth header, and read and write string preferences. They also check
 * preconditions, dump reflected protobuf messages as indented text, and parse small JSON status
 * replies. copyUriToFile gets its name from getDisplayName and splitFileExtension, dumpMessage
 * names each line through toSnakeCase, and statusFromCode guards its message with checkNotNull.
 * readSharedPref, savePrefs and saveMotAndPurpose share one private preferences file. The only
 * shared state is a set of static fields that are filled lazily, once each, by isAndroidWatch and
 * initAppContext.
 */
package app.helper;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.protobuf.nano.MessageNano;
import com.squareup.okhttp.Protocol;
import okio.ByteString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtil {

    /**
     * Stays null until the first isAndroidWatch call, then holds that answer for the rest of the
     * process; later contexts are not consulted again.
     */
    public static Boolean watchFeatureCache;
    public static Boolean cachedFlagA;
    public static Boolean cachedFlagB;
    /**
     * Written only by initAppContext, under the class lock, and only while still null, so the
     * first non-null context passed in decides its value.
     */
    public static Context appContext;

    /**
     * Joins the two values with a colon, Base64-encodes the ISO-8859-1 bytes and prefixes "Basic
     * ". For example "a" and "b" give "Basic YTpi". Characters outside Latin-1 cannot be encoded
     * in that charset and are replaced by String.getBytes before encoding.
     */
    public static String basicAuthHeader(String username, String password)
    {
        try {
            String usernameAndPassword = new StringBuilder().append(username).append(":").append(password).toString();

            String encodedAuth =  ByteString.of(usernameAndPassword.getBytes("ISO-8859-1")).base64();
            return new StringBuilder().append("Basic ").append(encodedAuth).toString();
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support ISO-8859-1, so this branch exists only to satisfy
            // the checked exception.
            throw new AssertionError();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
    public static boolean isAndroidWatch(Context context) {
        if (watchFeatureCache == null) {
            // The && short-circuits, so on releases older than API level 20 the package manager is
            // never asked and the cached answer is false.
            watchFeatureCache = (isSdkAtLeast(Build.VERSION_CODES.KITKAT_WATCH) && context.getPackageManager()
                    .hasSystemFeature("android.hardware.type.watch"));
        }
        return watchFeatureCache;
    }


    /**
     * Formats the current call stack, starting with this method's own frame, in the same layout a
     * printed exception uses, under an "Async stack trace:" header.
     */
    public static String asyncStackTrace() {
        StringBuilder builder = new StringBuilder();
        Throwable throwable = new Throwable();
        StackTraceElement[] frames = throwable.getStackTrace();
        builder.append("Async stack trace:");
        for (StackTraceElement frame : frames) {
            builder.append("\n\tat ").append(frame);
        }
        for (Throwable t = throwable.getCause(); t != null; t = t.getCause()) {
            builder.append("\nCaused by: ").append(t);
            StackTraceElement[] parentFrames = frames;
            frames = t.getStackTrace();
            // Counts frames that the cause shares with the trace before it, comparing from the
            // bottom of both. For example, a 4-frame cause whose last 3 frames equal the parent's
            // prints 1 frame, then "... 3 more".
            int duplicates = 0;
            int parentIndex = parentFrames.length - 1;
            int index = frames.length - 1;
            while (index >= 0 && parentIndex >= 0
                    && parentFrames[parentIndex].equals(frames[index])) {
                duplicates++;
                parentIndex--;
                index--;
            }
            for (int i = 0; i < frames.length - duplicates; i++) {
                builder.append("\n\tat ").append(frames[i]);
            }
            if (duplicates > 0) {
                builder.append("\n\t... ").append(duplicates).append(" more");
            }
        }
        return builder.toString();
    }

    /**
     * Copies the content behind a Uri into a file in the default temp directory, named after the
     * Uri's display name, and returns that file. The file is registered for deletion when the VM
     * exits.
     */
    public static File copyUriToFile(Context context, Uri file_uri) throws IOException {
        InputStream inputStream = null;
        String display_name ="";

        try {
            inputStream = context.getContentResolver().openInputStream(file_uri);
            display_name =   getDisplayName(context,file_uri);
        } catch (Exception e) {
            File tempfile = new File(file_uri.toString());
            inputStream = new FileInputStream(tempfile);
           display_name =   file_uri.toString();
        }

        // Only the last name segment is used for the file in the temp folder
        display_name = new File(display_name).getName();

        // Prefix for temp filename shouldn't be too short
        String[] basename_suffix = splitFileExtension(display_name);
        // File.createTempFile rejects prefixes shorter than three characters; for example "ab.pdf"
        // gives prefix "ab1" and suffix ".pdf".
        if (basename_suffix[0].length() < 3) basename_suffix[0] += "1";

        // Creating a temp file first gets a unique file in the temp directory; it is then renamed
        // to the display name.
        File temp_file = File.createTempFile(
                basename_suffix[0], basename_suffix[1]);


        File attachmentFile = new File(temp_file.getParent(), display_name);
        // Rename file to original filename
        if (!attachmentFile.equals(temp_file)) {
            // An older copy with the same name is removed first so the rename can take its place.
            if (attachmentFile.exists() && attachmentFile.delete())
                Log.d("FileUtil", "Delete old " + display_name + " file");

            if (temp_file.renameTo(attachmentFile))
                Log.d("FileUtil", "Rename file to " + display_name);
        }
        attachmentFile.deleteOnExit();

        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(attachmentFile);
        } catch (FileNotFoundException e) {
            throw e;
        }

        if (inputStream != null) {
            // Streams in 4 KB chunks until read returns -1; opening the output stream truncates
            // whatever the file held.
            byte[] buffer = new byte[4096];
            long downloaded_size = 0L;
            for (int read = 0; -1 != (read = inputStream.read(buffer)); downloaded_size += read) {
                fileOutputStream.write(buffer, 0, read);
            }

            inputStream.close();
        }
        if (fileOutputStream != null) {
            fileOutputStream.close();
        }

        return attachmentFile;
    }

    /** Builds a Status whose message is the name of the given status code. */
    public static Status statusFromCode(int statusCode) {
        // The listed codes map to fixed names; every other code takes its name from
        // CommonStatusCodes. checkNotNull then guards against a code that has no name there.
        String statusMessage;
        switch (statusCode) {
            case 9001:
                statusMessage = "PLACES_API_USAGE_LIMIT_EXCEEDED";
                break;

            case 9003:
                statusMessage = "PLACES_API_ACCESS_NOT_CONFIGURED";
                break;

            case 9000:
                statusMessage = "PLACES_API_QUOTA_FAILED";
                break;

            case 9002:
                statusMessage = "PLACES_API_KEY_INVALID";
                break;

            case 9004:
                statusMessage = "PLACES_API_INVALID_ARGUMENT";
                break;

            case 9005:
                statusMessage = "PLACES_API_RATE_LIMIT_EXCEEDED";
                break;

            case 9006:
                statusMessage = "PLACES_API_DEVICE_RATE_LIMIT_EXCEEDED";
                break;

            case 9008:
                statusMessage = "PLACES_API_INVALID_APP";
                break;

            case 9007:
                statusMessage = "PLACES_API_KEY_EXPIRED";
                break;

            case 9051:
                statusMessage = "PLACE_ALIAS_NOT_FOUND";
                break;

            case 9102:
                statusMessage = "NEARBY_ALERTS_NOT_AVAILABLE";
                break;

            case 9101:
                statusMessage = "PLACE_PROXIMITY_UNKNOWN";
                break;

            default:
                statusMessage = CommonStatusCodes.getStatusCodeString(statusCode);
                break;
        }
        checkNotNull(statusMessage);
        return new Status(statusCode, statusMessage);
    }

    /**
     * Decodes the image at a Uri scaled to fit within maxWidth by maxHeight, keeping its aspect
     * ratio, then rotates it according to its EXIF orientation.
     */
    public static Bitmap loadScaledBitmap(Context context, Uri imageUri, float maxWidth, float maxHeight) {

        // First Resize Bitmap Using High quality & Filtering
        String theFilePath;
        Bitmap returnbitmap = null;
        ContentResolver cr = context.getContentResolver();
        // Resolves the Uri to a filesystem path through the media DATA column. When the resolver
        // returns no cursor, the Uri's own path is used instead.
        Cursor cursor = cr.query(imageUri, null,
                null, null, null);
        if (cursor == null) {
            theFilePath  = imageUri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            theFilePath = cursor.getString(idx);
            cursor.close();
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, nothing is allocated: the call returns null and only fills
        // outWidth and outHeight.
        Bitmap bmp = BitmapFactory.decodeFile(theFilePath, options); // decodes only the bounds

        // Getting bitmap actual height and width
        int actual_height = options.outHeight;
        int actual_width = options.outWidth;
        float imgRatio = (float) actual_width / (float) actual_height;
        float maxRatio = maxWidth/maxHeight;
        float desiredWidth = (int) maxWidth;
        float desiredHeight = (int) maxHeight;

        // Only images larger than the box are shrunk, and only along the limiting side. For
        // example, 4000x3000 into 800x800 has ratio 1.33 > 1, so the target becomes 800x600.
        if (actual_height > maxHeight || actual_width > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actual_height;
                desiredWidth = (int) (imgRatio * actual_width);
                desiredHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actual_width;
                desiredWidth = (int) maxWidth;
                desiredHeight = (int) (imgRatio * actual_height);
            } else {
                desiredHeight = (int) maxHeight;
                desiredWidth = (int) maxWidth;
            }
        }

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Continuing the example, height 3000/600 and width 4000/800 both round to 5, so
        // inSampleSize starts at 5.
        if (height > desiredHeight || width > desiredWidth) {
            final int heightRatio = Math.round((float) height / desiredHeight);
            final int widthRatio = Math.round((float) width / desiredWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // desired height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        float totalPixels = width * height;

        // Anything more than 2x the requested pixels we'll sample down further
        final float totalReqPixelsCap = desiredWidth * desiredHeight * 2;
        // Raises the sample size until the decoded pixel count is at most twice the target. For
        // 12,000,000 pixels and a cap of 2*800*600 = 960,000, size 5 gives 480,000, so no increase
        // is needed.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }


        // this decode the bitmap uri
        options.inSampleSize = inSampleSize;
        // The second decode must clear inJustDecodeBounds to get real pixels; the sample size
        // shrinks the decoded bitmap so it uses less memory.
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];

        try {
            //load the bitmap from its path
            bmp = BitmapFactory.decodeFile(theFilePath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }
        try {
            // The output bitmap has exactly the target size; the sampled decode is stretched onto
            // it below.
            returnbitmap = Bitmap.createBitmap((int) desiredWidth, (int) desiredHeight, Bitmap.Config.ARGB_8888);

        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();

        }

        // After the real decode, outWidth and outHeight describe the sampled bitmap, so these
        // ratios map its size exactly onto the target size.
        float ratioX = desiredWidth / (float) options.outWidth;
        float ratioY = desiredHeight / (float) options.outHeight;
        float middleX = desiredWidth / 2.0f;
        float middleY = desiredHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // Scaling about the canvas centre, together with drawing the bitmap centred on that point,
        // makes the scaled image cover the canvas from edge to edge.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(returnbitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));


        //check the rotation of the image and display it properly
        ExifInterface exif;
        try {
            exif = new ExifInterface(theFilePath);
            // A missing tag reads as undefined, which leaves the matrix as identity and the image
            // unrotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            // Returns a rotated copy; for 90 and 270 degrees the width and height swap, so 800x600
            // becomes 600x800.
            returnbitmap = Bitmap.createBitmap(returnbitmap, 0, 0, returnbitmap.getWidth(), returnbitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return returnbitmap;
    }

    /**
     * Writes o as indented text. Objects of type MessageNano become "name <" blocks holding their
     * fields, closed by ">". Anything else becomes one "name: value" line. sb holds the current
     * indent.
     */
    public static void dumpMessage(String prefix, Object o, StringBuffer sb, StringBuffer out)
            throws IllegalAccessException, InvocationTargetException {
        // Null values, including unset message fields, print nothing at all, not even their name.
        if (o == null) {
            return;
        }
        if (!(o instanceof MessageNano)) {
            // A field name such as "placeId" is printed as "place_id".
            String name = toSnakeCase(prefix);
            out.append(sb).append(name).append(": ");
            String str;
            if (o instanceof String) {
                str = (String) o;
                // Strings longer than 200 chars are cut to 200 and marked "[...]", except values
                // starting with "http", which are always printed in full.
                if (!str.startsWith("http") && str.length() > 200) {
                    str = String.valueOf(str.substring(0, 200)).concat("[...]");
                }
                // Printable ASCII stays; quotes and all other chars become unicode escapes
                int length = str.length();
                StringBuilder escaped = new StringBuilder(length);
                for (int i = 0; i < length; i++) {
                    char ch = str.charAt(i);
                    if (ch >= ' ' && ch <= '~' && ch != '"' && ch != '\'') {
                        escaped.append(ch);
                    } else {
                        escaped.append(String.format("\\u%04x", (int) ch));
                    }
                }
                out.append("\"").append(escaped.toString()).append("\"");
            } else if (o instanceof byte[]) {
                byte[] bytes = (byte[]) o;
                out.append('\"');
                for (int i = 0; i < bytes.length; i++) {
                    // Bytes are masked to 0–255. Backslash and double quote get a backslash,
                    // control and non-ASCII bytes get three-digit octal (0x0A gives \012, 0xFF
                    // gives \377), and other bytes print as they are.
                    int ch = bytes[i] & 0xff;
                    if (ch == '\\' || ch == '\"') {
                        out.append('\\').append((char) ch);
                    } else if (ch < 32 || ch >= 127) {
                        out.append(String.format("\\%03o", ch));
                    } else {
                        out.append((char) ch);
                    }
                }
                out.append('\"');
            } else {
                out.append(o);
            }
            out.append("\n");
            return;
        }
        // Remembers the indent length so the closing ">" can be written at this message's own
        // level.
        int start = sb.length();
        // A null prefix, used for the top-level call, prints the fields with no enclosing "name <"
        // block and no extra indent.
        if (prefix != null) {
            out.append(sb).append(toSnakeCase(prefix)).append(" <\n");
            sb.append("  ");
        }
        Class<?> typeClazz = o.getClass();
        // getFields returns public fields, inherited ones included. Java does not specify their
        // order, so the order of the output lines follows reflection.
        Field[] fields = typeClazz.getFields();
        for (Field field : fields) {

            int modifiers = field.getModifiers();
            String fieldName = field.getName();
            // Skips the cached size field, static or non-public fields, and names that start or
            // end with an underscore.
            if ("cachedSize".equals(fieldName)
                    || (modifiers & Modifier.PUBLIC) != Modifier.PUBLIC
                    || (modifiers & Modifier.STATIC) == Modifier.STATIC
                    || fieldName.startsWith("_")
                    || fieldName.endsWith("_")) {
                continue;
            }
            Class<?> fieldTypeClazz = field.getType();
            Object value = field.get(o);
            // Arrays other than byte[] are expanded into one entry per element, each under the
            // same field name; a null array prints nothing.
            if (fieldTypeClazz.isArray() && fieldTypeClazz.getComponentType() != byte.class) {
                int len = value == null ? 0 : Array.getLength(value);
                for (int i = 0; i < len; i++) {
                    Object elem = Array.get(value, i);
                    dumpMessage(fieldName, elem, sb, out);
                }
            } else {
                dumpMessage(fieldName, value, sb, out);
            }
        }
        Method[] methods;
        // Reaches values kept behind accessors: each setX that has a matching hasX is treated as a
        // property, and it is printed only when hasX returns true.
        methods = typeClazz.getMethods();
        for (Method method : methods) {

            String methodName = method.getName();
            if (methodName.startsWith("set")) {
                String name = methodName.substring("set".length());
                Method hazzer;
                try {
                    hazzer = typeClazz.getMethod("has" + name);
                } catch (NoSuchMethodException e) {
                    // No such hazzer method; not a real setter method.
                    continue;
                }
                if ((Boolean) hazzer.invoke(o)) {
                    Method getter;
                    try {
                        getter = typeClazz.getMethod("get" + name);
                    } catch (NoSuchMethodException e) {
                        // No getter, so skip.
                        continue;
                    }
                    // The name here lacks the "get" prefix; for example "PlaceId" is printed as
                    // "place_id", because toSnakeCase lowers the first letter.
                    dumpMessage(name, getter.invoke(o), sb, out);
                }
            }
        }
        if (prefix != null) {
            // Trims the two spaces added above, so sibling entries and the ">" line return to the
            // parent's indent.
            sb.setLength(start);
            out.append(sb).append(">\n");
        }
    }

    /**
     * Takes degrees, not radians, and narrows the result to float; for example, 30 gives about
     * 0.5.
     */
    public static float sinDegrees(double angle) {
        return (float) Math.sin(Math.toRadians(angle));
    }

    /**
     * Converts density-independent pixels to whole pixels, truncating the fraction.
     */
    public static int dpToPx(Context appCxt, float dp) {
        DisplayMetrics metrics = appCxt.getResources().getDisplayMetrics();
        float pixels;
        try {
            // The density is densityDpi divided by 160; for example, at 480 dpi 10dp gives 30px,
            // and at 240 dpi 10.5dp gives 15.75, truncated to 15.
            pixels = dp * (metrics.densityDpi / 160f);
        } catch (NoSuchFieldError e) {
            // If the densityDpi field is missing at run time, the framework's own unit conversion
            // is used instead.
            pixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        }
        return (int) pixels;
    }

    /**
     * Returns the first index at or after pos that is neither a space nor a tab, or the string
     * length if there is none. For example, "  a" from 0 gives 2.
     */
    public static int skipWhitespace(String str, int pos) {
        int n = str.length();

        while (pos < n) {
            char c = str.charAt(pos);

            if ((c != ' ') && (c != '\t')) {
                break;
            }

            pos += 1;
        }

        return pos;
    }

    /**
     * Returns the index of the first character at or after pos that appears in chars, or the
     * string length when none does.
     */
    public static int skipUntilAny(String str, int pos, String chars) {
        int n = str.length();

        while ((pos < n) && (chars.indexOf(str.charAt(pos)) == -1)) {
            pos += 1;
        }

        return pos;
    }

    /**
     * Throws NullPointerException with a fixed text when obj is null; otherwise returns obj, so it
     * can wrap an assignment.
     */
    public static <T> T checkNotNull(T obj) {
        if (obj == null) {
            throw new NullPointerException("null reference");
        }
        return obj;
    }

    /**
     * Same as the form above, but the message is String.valueOf(message), which gives "null" for a
     * null message.
     */
    public static <T> T checkNotNull(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return obj;
    }

    /**
     * This String overload throws IllegalArgumentException, not NullPointerException. A String
     * second argument selects it over the Object form.
     */
    public static <T> T checkNotNull(T obj, String paramName) {
        if (obj == null) {
            throw new IllegalArgumentException(paramName + " may not be null");
        }
        return obj;
    }

    /**
     * Runs the callable with every StrictMode thread check off and returns its result. A null
     * result can mean either a null value or any thrown Throwable.
     */
    public static <T> T  callWithLaxStrictMode(Callable<T> callable){
        StrictMode.ThreadPolicy origPolicy = StrictMode.getThreadPolicy();
        try {
            StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
            return callable.call();
        } catch (Throwable exception) {
           return  null;
        } finally {
            // Restoring in finally puts the caller's thread policy back even when the callable
            // throws.
            StrictMode.setThreadPolicy(origPolicy);
        }
    }

    /**
     * Returns a name from "0.jpg" to "9999.jpg"; with only 10000 values, names can repeat across
     * calls.
     */
    public static String randomJpgName(){

       return new Random().nextInt(10000) + ".jpg";
    }




    // function to read data from sharedPrefrence, give key as string
    public static String readSharedPref(Context context, String key) {

        // Reads the same private preferences file that savePrefs writes; a missing key gives an
        // empty string.
        SharedPreferences preferences = context.getSharedPreferences("smartgaadi", Context.MODE_PRIVATE);
        return preferences.getString(key, "");

    }

    /**
     * Only HTTP_1_0 maps to "HTTP/1.0"; every other protocol gives "HTTP/1.1".
     */
    public static String httpVersionString(Protocol protocol) {
        if (protocol == Protocol.HTTP_1_0) {
            return "HTTP/1.0";
        }
        return "HTTP/1.1";
    }

    /**
     * Builds a CREATE TABLE statement with the given table name inserted as it is. IF NOT EXISTS
     * makes repeated calls harmless when the table is already there.
     */
    public static String createTableSql(String tableName) {

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("CREATE TABLE IF NOT EXISTS ");
        stringBuilder.append(tableName);
        stringBuilder.append(" (");
        stringBuilder.append("columnId");
        // In SQLite, an INTEGER PRIMARY KEY column aliases the rowid. Every other column, numeric
        // ones included, is stored as TEXT.
        stringBuilder.append(" INTEGER PRIMARY KEY,");
        stringBuilder.append("empId").append(" TEXT,");
        stringBuilder.append("empCode").append(" TEXT,");
        stringBuilder.append("date").append(" TEXT,");
        stringBuilder.append("time").append(" TEXT,");
        stringBuilder.append("fromAddress").append(" TEXT,");
        stringBuilder.append("toAddress").append(" TEXT,");
        stringBuilder.append("transportMode").append(" TEXT,");
        stringBuilder.append("kilometers").append(" TEXT,");
        stringBuilder.append("liters").append(" TEXT,");
        stringBuilder.append("amount").append(" TEXT,");
        stringBuilder.append("billImageName").append(" TEXT,");
        stringBuilder.append("billImage").append(" TEXT,");
        stringBuilder.append("purposeId").append(" TEXT,");
        stringBuilder.append("itemStatus").append(" TEXT,");
        stringBuilder.append("lcId").append(" TEXT");
        stringBuilder.append(" );");

        return stringBuilder.toString();
    }

    public static String urlPath(URL url) {
        String result = url.getFile();
        if (result == null) {
            return "/";
        }
        if (result.startsWith("/")) {
            return result;
        }
        return "/" + result;
    }

    /**
     * Hides the soft keyboard for the window that holds view; the view must be attached, or it has
     * no window token.
     */
    public static void hideKeyboard(Context ctx, View view){

        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Stores name[i] with data[i] for each name in the shared preferences file. data must be at
     * least as long as name; extra entries in data are ignored.
     */
    public static void savePrefs(Context context,String name[], String data[]){

        SharedPreferences preferences = context.getSharedPreferences("smartgaadi", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        int i =0;
        for (String item : name){

            editor.putString(item, data[i++]);
        }
        editor.apply();
        editor.commit();
    }

    /**
     * Throws IllegalStateException with no message when expression is false.
     */
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }


    /**
     * Weights the squared channels by perceived brightness and compares the root with 130. White
     * gives 255 and is light, pure green gives about 212 and is light, pure red gives about 125
     * and is not.
     */
    public static boolean isLightColor(int color) {
        return Math.sqrt(
                Color.red(color) * Color.red(color) * .241 +
                        Color.green(color) * Color.green(color) * .691 +
                        Color.blue(color) * Color.blue(color) * .068) > 130;
    }

    /**
     * Only Wi-Fi and mobile networks are checked; either one being connected returns true.
     */
    public static boolean isNetworkConnected(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Either network type may be absent on the device
        if ((wifiInfo != null && wifiInfo.isConnected()) || (mobileInfo != null && mobileInfo.isConnected()))
            return true;
        else
            return false;
    }

    /**
     * Returns today's date in the default time zone as a two-digit day, two-digit month and
     * four-digit year separated by slashes. It also prints the current time to standard output.
     */
    public static String currentDate (){

        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");

        return df.format(cal.getTime());
    }


    /**
     * Get the display name for this Uri, from the content provider when the
     * scheme is content, else the last segment of the Uri's path.
     * @return The display name, typically a file name.
     */
    public static String getDisplayName(Context context, Uri uri) {
        String display_name = null;
        // Calls equals on the scheme, so the Uri must have a scheme or this throws
        // NullPointerException.
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    display_name = cursor.getString(
                            cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
        // Used when the scheme is not content or the provider gave no name. It keeps the text
        // after the last separator, for example "b.png" from "/sdcard/a/b.png".
        if (display_name == null) {
            display_name = uri.getPath();
            int cut = display_name.lastIndexOf(File.separator);
            if (cut != -1) {
                display_name = display_name.substring(cut + 1);
            }
        }
        return display_name;
    }


    /**
     * Stores the application context once for later use. A null context leaves the field unset, so
     * a later call can still fill it.
     */
    public static void initAppContext(Context context) {
        synchronized (AppUtil.class) {
            if (appContext == null) {
                if (context != null) {
                    // Keeping the application context, not the caller's context, avoids holding on
                    // to an Activity for the life of the process.
                    appContext = context.getApplicationContext();
                }
            } else {
                // Any call after the first one changes nothing and only logs a warning.
                Log.w("GoogleCertificates", "GoogleCertificates has been initialized already");
            }
        }
    }


    /**
     * Both "mot" and "purpose" must be arrays; if either is missing, JSONException is thrown
     * before anything is saved.
     */
    public static void saveMotAndPurpose(Context context, String json) throws JSONException {

        JSONObject jsonObject = new JSONObject(json);
        JSONArray mots = jsonObject.getJSONArray("mot");
        JSONArray purposes = jsonObject.getJSONArray("purpose");

        String mot[] = {"mot", "purpose"};
        // Each array is stored as its JSON text under its own key, so it can be read back with
        // readSharedPref and parsed again.
        String data[] = {mots.toString(), purposes.toString()};


        AppUtil.savePrefs(context, mot, data);
        // Toast.makeText needs a thread with a Looper, so this must run on such a thread, normally
        // the main thread.
        Toast.makeText(context, "Successfully updated", Toast.LENGTH_SHORT).show();

    }


    /**
     * Returns true on API level 11 and above.
     */
    public static boolean isHoneycombOrLater() {
        return isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB);
    }


    /**
     * Throws IllegalArgumentException when expression is false; the second form adds
     * String.valueOf(message) as its text.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(message));
        }
    }

    /**
     * Compares against the running device's API level.
     */
    public static boolean isSdkAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    /**
     * Splits at the last dot, which stays on the suffix. "a.tar.gz" gives "a.tar" and ".gz",
     * "README" gives "README" and "", and ".bashrc" gives "" and ".bashrc".
     */
    public static String[] splitFileExtension(String fileName) {
        String suffix = "";
        String basename = fileName;
        int extension_pos = fileName.lastIndexOf(".");

        if (extension_pos != -1) {
            basename = fileName.substring(0, extension_pos);
            suffix = fileName.substring(extension_pos);
        }

        return new String[]{basename, suffix};
    }



    // Parse status - message
    public static String[] parseStatusMessage(String response) {

        // These defaults come back unchanged whenever parsing fails for any reason.
        String[] data = {"0", "Unexpected error occurred, please try again."};

        try {
            JSONObject jsonObject = new JSONObject(response);
            String status = jsonObject.getString("status");

            String message = "msg";
            // Reads "msg" unless it is missing or JSON null, and then reads "message".
            // {"status":"1","msg":"ok"} gives ["1","ok"].
            if (jsonObject.isNull("msg")) {
                message = "message";
            }

            message = jsonObject.getString(message);

            // Both entries are set only after both reads succeed, so a reply with a status but no
            // message still returns the full default pair.
            data[0] = status;
            data[1] = message;

        } catch (Exception e) {
            Log.d("CommonParse", "" + e);
        }

        return data;
    }


    // Decodes a base64 image representation into a bitmap
    public static  Bitmap decodeBase64Bitmap(String base64ImageString){


        // Invalid Base64 throws and leads to null; valid Base64 that is not an image makes
        // decodeByteArray return null.
        try {
            byte[] imageByteArray = Base64.decode(base64ImageString, Base64.DEFAULT);

            return  BitmapFactory.decodeByteArray(imageByteArray, 0, imageByteArray.length);
        }catch (Exception e){

            String message = e.getMessage();
        }

      return  null;
    }

    /**
     * TextUtils.isEmpty treats null and "" as empty; whitespace-only strings pass.
     */
    public static String checkNotEmpty(String string) {

      if (android.text.TextUtils.isEmpty(string)) {
          throw new IllegalArgumentException("Given String is empty or null");
      }
      return string;
    }


    /**
     * Parses as a long, then clamps: "3000000000" gives Integer.MAX_VALUE, "-5" gives 0, and text
     * that is not a number, or is too large for a long, gives -1.
     */
    public static int parseIntClamped(String value) {
        try {
            long longValue = Long.parseLong(value);
            if (longValue > Integer.MAX_VALUE) {
                return Integer.MAX_VALUE;
            } else if (longValue < 0) {
                return 0;
            } else {
                return (int) longValue;
            }
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns the current time in the default time zone as 24-hour "HH:mm", for example "09:05",
     * and prints it to standard output.
     */
    public static String currentTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

        Calendar cal = Calendar.getInstance();
        String time = sdf.format(cal.getTime());

        System.out.println(time);

        return time;
    }

    /**
     * Shows a short toast; a null message is replaced by a fixed warning text instead of being
     * passed on.
     */
    public static void showToast (Context context, String message) {
        try {
            if (message == null) {
                message = "MESSAGE COULD NOT BE NULL";
            }
        } catch (Exception e) {
            message = "UN-EXPECTED MESSAGE";
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Lowers the first character and puts an underscore before each later uppercase letter:
     * "PlaceId" gives "place_id", "URL" gives "u_r_l", and "" gives "".
     */
    public static String toSnakeCase(String value) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (i == 0) {
                c = Character.toLowerCase(c);
            } else if (Character.isUpperCase(c)) {
                result.append('_');
                c = Character.toLowerCase(c);
            }
            result.append(c);
        }
        return result.toString();
    }
}
