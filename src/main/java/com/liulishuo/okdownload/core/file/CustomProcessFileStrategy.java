package com.liulishuo.okdownload.core.file;

/**
 * The process file strategy the application installs into OkDownload; it keeps the library's
 * behaviour.
 */
public class CustomProcessFileStrategy extends ProcessFileStrategy {
}
