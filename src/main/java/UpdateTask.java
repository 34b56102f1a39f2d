import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * The update check. It asks the address in the MIDlet property MC-Update-URL, whose reply is the
 * latest version on the first line and its download address on the second, and compares that
 * version with the running one. It leaves MenuCanvas in mode 1 (newer version, download offered)
 * or 2 (up to date); a failed check sets the connection alert and mode 2, so paint stops the
 * animation.
 */
final class UpdateTask implements Runnable {

    /** The download address of the last check that found a newer version. */
    static String downloadUrl = "";
    private MenuCanvas canvas;

    UpdateTask(MenuCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Returns at once; the check runs on its own thread, because MenuCanvas calls this from the
     * event thread.
     */
    void checkForUpdate() {
        new Thread(this).start();
    }

    public void run() {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            // Any failure from here on, including a reply other than 200, ends in the catch with
            // mode 2 and the alert.
            connection = (HttpConnection) Connector.open(MCPRO.instance.getAppProperty("MC-Update-URL"));
            int code = connection.getResponseCode();
            if (code != HttpConnection.HTTP_OK) {
                throw new Exception("HTTP " + code + " " + connection.getResponseMessage());
            }
            in = connection.openInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            int b;
            while ((b = in.read()) != -1) {
                reply.write(b);
            }
            String text = new String(reply.toByteArray(), "UTF-8").trim();
            int lineEnd = text.indexOf('\n');
            String version = text.substring(0, lineEnd).trim();
            if (isNewer(version, canvas.appVersion)) {
                downloadUrl = text.substring(lineEnd + 1).trim();
                MenuCanvas.statusMessage = MCPRO.translate("newVersionAvailable") + ": " + version;
                MenuCanvas.screenMode = 1;
            } else {
                MenuCanvas.statusMessage = MCPRO.translate("upToDate") + " (" + canvas.appVersion + ")";
                MenuCanvas.screenMode = 2;
            }
        } catch (Exception e) {
            // For an exception with no message, toString shows its class name instead.
            MenuCanvas.errorText = e.getMessage() == null ? e.toString() : e.getMessage();
            MenuCanvas.screenMode = 2;
            MCPRO.alertOnOff = true;
        }
        // in and connection are still null when the open failed. The NullPointerException from
        // that is ignored along with the rest.
        try {
            in.close();
        } catch (Exception e) {
        }
        try {
            connection.close();
        } catch (Exception e) {
        }
        // Reached after every outcome, so the mode or alert set above is shown.
        canvas.repaint();
    }

    /**
     * Compares dotted version numbers part by part, so 5.10 is newer than 5.6. A missing part
     * counts as 0.
     */
    private static boolean isNewer(String latest, String current) {
        int i = 0;
        int j = 0;
        while ((i < latest.length()) || (j < current.length())) {
            int latestEnd = latest.indexOf('.', i);
            if (latestEnd < 0) {
                latestEnd = latest.length();
            }
            int currentEnd = current.indexOf('.', j);
            if (currentEnd < 0) {
                currentEnd = current.length();
            }
            // "5" against "5.0" compares 5 with 5, then 0 with 0, and is not newer. A part that is
            // not a number throws, and the check fails.
            int latestPart = i < latest.length() ? Integer.parseInt(latest.substring(i, latestEnd)) : 0;
            int currentPart = j < current.length() ? Integer.parseInt(current.substring(j, currentEnd)) : 0;
            if (latestPart != currentPart) {
                return latestPart > currentPart;
            }
            // Steps over the dot. After the last part this goes past the length, which ends
            // parsing for that string.
            i = latestEnd + 1;
            j = currentEnd + 1;
        }
        return false;
    }

    /**
     * Hands the download address to the phone. When the phone must close the program first,
     * platformRequest returns true and the program exits.
     */
    static void openDownload() {
        try {
            if (MCPRO.instance.platformRequest(downloadUrl)) {
                MCPRO.exitApp();
            }
        } catch (Exception e) {
        }
    }
}
