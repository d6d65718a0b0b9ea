package com.dorririo.status;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Starts the app in its host (README: "Start the app"): the folder given as -Dmedia is copied into
 * the emulated external storage, com.whatsapp is installed, the storage permission granted and the
 * splash's 2 s let pass; then it prints the screen in front and home's six counts.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Host.fresh();
        // Without -Dmedia the working folder is copied.
        Path media = Paths.get(System.getProperty("media", "."));
        List<Path> files = Files.walk(media).filter(Files::isRegularFile).collect(Collectors.toList());
        for (Path file : files) {
            // Keeps the folder layout; paths under DCIM/ land in the public DCIM folder.
            File target = Host.storage(media.relativize(file).toString());
            target.getParentFile().mkdirs();
            Files.copy(file, target.toPath());
        }
        Activity front = Host.home();
        System.out.println("Screen in front: " + front.getClass().getSimpleName());
        int[] tiles = {R.id.Relative_status_image, R.id.Relative_status_video, R.id.Relative_video,
                R.id.Relative_fb_image, R.id.Relative_audio, R.id.Relative_convertAudio};
        for (int id : tiles) {
            ViewGroup tile = front.findViewById(id);
            // Each tile's first two children must be TextViews, label then count, or the cast
            // throws.
            System.out.println(((TextView) tile.getChildAt(0)).getText() + ": " + ((TextView) tile.getChildAt(1)).getText());
        }
    }
}
