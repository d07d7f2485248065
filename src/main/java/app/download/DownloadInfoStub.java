/*
 * Declares an empty class in the download package with no members.
 */
package app.download;

public class DownloadInfoStub {
}
