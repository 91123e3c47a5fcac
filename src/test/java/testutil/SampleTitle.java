package testutil;

import android.content.Context;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import util.StorageUtils;

/** The stand-in server's sample title, laid out on the device as its download leaves it. */
public final class SampleTitle {

    /**
     * This path is relative to the working directory the tests run in.
     */
    public static final Path DATA = Paths.get("stubs/server/data/content.example/ota/titles/7d3f2c9a-1b4e-4c6d-9a8f-lonestar");

    private SampleTitle() {
    }

    /**
     * Leaves an edition as the download does: the title manifest in the base folder, the edition's
     * manifest and zip content in the content folder of the customer (licensed) or of the sample.
     * The cover is drawn here, as the stand-in server adds it to the zip (no binary is committed).
     */
    public static void install(Context context, String edition, String customerId, boolean licensed) throws IOException {
        Path root = Paths.get(StorageUtils.getContentPath(context, customerId, licensed));
        String name = "lonestar." + edition;
        Files.createDirectories(root);
        // Existing files are replaced so that a test can install over an earlier install.
        Files.copy(DATA.resolve("lonestar.manifest"), Paths.get(StorageUtils.getBaseDirPath(context), "lonestar.manifest"), StandardCopyOption.REPLACE_EXISTING);
        Files.copy(DATA.resolve(name + ".manifest"), root.resolve(name + ".manifest"), StandardCopyOption.REPLACE_EXISTING);
        // The try closes the walk's stream, which releases the directories it holds open.
        try (Stream<Path> files = Files.walk(DATA.resolve(name))) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // The path relative to DATA keeps the edition folder, so
                // DATA/lonestar.<edition>/a.json lands at root/lonestar.<edition>/a.json.
                Path target = root.resolve(DATA.relativize(file).toString());
                Files.createDirectories(Files.isDirectory(file) ? target : target.getParent());
                if (!Files.isDirectory(file)) {
                    Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        // A blank 60 by 80 image is written in place of the cover the server adds.
        ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "png", root.resolve(name + "/cover.png").toFile());
    }
}
