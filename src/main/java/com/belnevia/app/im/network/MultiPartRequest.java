/*
 * Contract for a request that collects multipart fields: files and plain strings are added by
 * parameter name and read back as maps.
 */
package com.belnevia.app.im.network;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {
        void addFileUpload(String param, File file);
        void addStringUpload(String param, String content);
        Map<String, File> getFileUploads();
        Map<String, String> getStringUploads();
}
