/*
 * End-to-end checks of the mp3 converter. One test runs real ffmpeg and ffprobe processes on the
 * host, and two stop before any conversion. The full run builds a four-second test video and
 * reaches the converter through the video list's mp3 menu item. It cuts seconds 1 to 3 and waits
 * for the saved toast. It then measures the mp3's duration and bit rate and checks that home
 * counts the file.
 */
package com.dorririo.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorririo.status.model.VideoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Date;
import java.util.Scanner;

/**
 * Cuts a video made by ffmpeg through the app's converter, with the real ffmpeg behind the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertTest {

    @Before
    public void setUp() throws Exception {
        Host.fresh();
    }

    /**
     * Runs a host command with stderr merged into stdout. The "\\A" delimiter makes next() return
     * the whole output. The call fails with that output as its message unless the exit code is 0,
     * and otherwise returns the output trimmed.
     */
    private static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new Scanner(process.getInputStream()).useDelimiter("\\A").next();
        assertEquals(output, 0, process.waitFor());
        return output.trim();
    }

    private static AudioConvertActivity convert(AudioConvertActivity converter, String start, String end) {
        ((EditText) converter.findViewById(R.id.Edt_start)).setText(start);
        ((EditText) converter.findViewById(R.id.Edt_end)).setText(end);
        converter.findViewById(R.id.Btn_convert).performClick();
        return converter;
    }

    /**
     * Builds the model directly and starts the converter through setup(), skipping the lists, so
     * the range checks can run on a file that does not exist.
     */
    private static AudioConvertActivity converterFor(File video) {
        VideoModel model = new VideoModel(1, video.getPath(), "0 kb", new Date(), video.getName(), true);
        return Robolectric.buildActivity(AudioConvertActivity.class, new Intent().putExtra("videoData", model)).setup().get();
    }

    @Test
    public void cutRangeIsSavedAsMp3AndCountedOnHome() throws Exception {
        File video = Host.storage("WhatsApp/Media/.Statuses/clip.mp4");
        video.getParentFile().mkdirs();
        // A lavfi test pattern and sine tone of 4 s each; -shortest ends the file with the shorter
        // stream.
        run("ffmpeg", "-y", "-f", "lavfi", "-i", "testsrc=duration=4:size=64x48:rate=10", "-f", "lavfi",
                "-i", "sine=duration=4", "-c:v", "mpeg4", "-c:a", "aac", "-shortest", video.getPath());
        VideoActivity videos = Host.open(R.id.Relative_status_video, VideoActivity.class);
        Host.clickRowMenu(Host.row(videos, R.id.Recycler_Video, 0), R.id.menu_mp3);
        AudioConvertActivity converter = convert(Host.next(videos, AudioConvertActivity.class), "1", "3");

        // Polls up to 600 times at 100 ms, about 60 s, idling the main looper each time so queued
        // main-thread work runs; it stops as soon as the saved toast has shown.
        for (int i = 0; i < 600 && !ShadowToast.showedToast("Saved to ImStatus/Audio/clip.mp3"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File mp3 = Host.storage("ImStatus/Audio/clip.mp3");
        // The latest toast is the failure message, so a failed step's text shows up in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), mp3.isFile());
        double seconds = Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", mp3.getPath()));
        // A cut from 1 to 3 s should last 2 s, within 0.3 s.
        assertEquals(2.0, seconds, 0.3);
        // The stream's bit rate is expected to start with "128", e.g. 128000.
        assertTrue(run("ffprobe", "-v", "error", "-show_entries", "stream=bit_rate", "-of", "csv=p=0", mp3.getPath()).startsWith("128"));

        MainActivity main = Host.home();
        // Home's converted-audio count is expected to include the new mp3.
        assertEquals("1", ((TextView) main.findViewById(R.id.Txt_convertAudio)).getText().toString());
    }

    @Test
    public void emptyOrReversedRangeRunsNothing() {
        File video = Host.storage("WhatsApp/Media/.Statuses/clip.mp4");
        convert(converterFor(video), "", "3");
        assertEquals("Enter the start and end time", ShadowToast.getTextOfLatestToast());
        convert(converterFor(video), "3", "1");
        assertEquals("The end must be after the start", ShadowToast.getTextOfLatestToast());
        // Neither rejected range creates the ImStatus folder, showing convert returned before
        // VideoSplitter ran.
        assertFalse(Host.storage("ImStatus").exists());
    }

    @Test
    public void missingSourceReportsItsFailure() {
        // "0" and "2" pass both range checks, so the missing source reaches the splitter and its
        // failure text is expected as a toast through onFailure.
        convert(converterFor(Host.storage("gone.mp4")), "0", "2");
        assertEquals("File not exists", ShadowToast.getTextOfLatestToast());
    }
}
