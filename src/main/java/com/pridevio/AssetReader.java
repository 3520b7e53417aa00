/*
 * Reads a file from the root of the app's assets into one string, returning null when the file is
 * absent or reading fails.
 */
package com.pridevio;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader{
        public static String readAsset(Context context, String filename)  {
            // Existence is checked by listing the assets root, so only top-level names match; a
            // name with a folder such as "a/b.txt" returns null.
            if (!assetExists(context, filename)) {
                return null;
            }
            try (InputStreamReader inputStreamReader = new InputStreamReader(context.getAssets().open(filename));
                 BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
                StringBuilder stringBuilder = new StringBuilder();
                String line;
                while ((line = bufferedReader.readLine()) != null) {
                    // readLine strips line endings and none are added back, so lines are joined
                    // with no separator: "a\nb" becomes "ab".
                    stringBuilder.append(line);
                }
                return stringBuilder.toString();
            }catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        public static boolean assetExists(Context context, String filename) {
            try {
                String[] files = context.getAssets().list("");
                for (String assetName : files) {
                    if (assetName.equals(filename)) {
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }
