/*
 * Stores the single user profile as user.json in the data directory, using Gson to convert it.
 * getUser never returns null: if reading throws IOException, or the content parses to null, it
 * gives a new empty User. saveUser takes the application's context, so it needs no Context
 * argument. It overwrites the file, and write errors are printed and otherwise ignored.
 */
package app.title;

import android.content.Context;

import com.google.gson.Gson;
import com.telbeza.lonestar.StandaloneApplication;
import com.telbeza.lonestar.repository.models.User;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import util.FileUtils;
import util.StorageUtils;

/**
 * Keeps the user's profile in user.json in the data folder.
 */
public final class UserStore {

    private UserStore() {
    }

    private static String getUserFilePath(Context context) {
        return StorageUtils.getDataDirectory(context) + File.separator + "user.json";
    }

    /** The stored user, or a new empty one when none is stored. */
    public static User getUser(Context context) {
        try {
            User user = new Gson().fromJson(FileUtils.readFile(context, getUserFilePath(context)), User.class);
            return user != null ? user : new User();
        } catch (IOException e) {
            return new User();
        }
    }

    public static void saveUser(User user) {
        try (FileWriter writer = new FileWriter(getUserFilePath(StandaloneApplication.getContext()))) {
            writer.write(new Gson().toJson(user));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
