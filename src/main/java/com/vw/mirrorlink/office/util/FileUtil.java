package com.vw.mirrorlink.office.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.vw.mirrorlink.office.R;
import com.vw.mirrorlink.office.manager.principal.ContactPrincipal;
import com.vw.mirrorlink.office.model.Task;
import com.vw.mirrorlink.util.LogHelper;
import com.vw.mirrorlink.util.StringUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil
{
  private static final int MAX_BYTES = 1024;
  private static final LogHelper LOG = new LogHelper(FileUtil.class);
  private static final String EXT_FOLDER = "ext/";
  /**
   * Style 3 is DateFormat.SHORT in the default locale; saveAudioFile later replaces its separators
   * with dashes.
   */
  private static final DateFormat DATE_FORMAT = SimpleDateFormat.getDateInstance(3);
  
  /**
   * Creates the target directory and file, then copies in 1024-byte chunks; once more than 20480
   * bytes have been copied, every further chunk is flushed. Any exception is printed and rethrown
   * as FileNotFoundException carrying its text, and the finally block closes both streams again
   * even after the normal close.
   */
  private static void saveTo(File pSourceFile, File pDir, File pTargetFile)
    throws FileNotFoundException
  {
    pDir.mkdirs();
    FileInputStream in = null;
    FileOutputStream out = null;
    try
    {
      pTargetFile.createNewFile();
      
      in = new FileInputStream(pSourceFile);
      out = new FileOutputStream(pTargetFile);
      
      byte[] buf = new byte[1024];
      int len = 0;
      int total = 0;
      while ((len = in.read(buf)) > 0)
      {
        total += len;
        out.write(buf, 0, len);
        if (total > 20480) {
          out.flush();
        }
      }
      out.flush();
      in.close();
      out.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      throw new FileNotFoundException(e.toString());
    }
    finally
    {
      closeQuietly(in);
      closeQuietly(out);
    }
  }
  
  /**
   * Null is ignored and a failing close is only printed, so this can run in finally blocks without
   * replacing an earlier exception.
   */
  private static void closeQuietly(Closeable pCloseable)
  {
    if (pCloseable != null) {
      try
      {
        pCloseable.close();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  public static Uri downloadStaticUriMap(Context pCtx, Task pTask, String pStaticMapURI)
  {
    String filename = null;
    HttpURLConnection c = null;
    FileOutputStream fos = null;
    InputStream is = null;
    try
    {
      URL url = new URL(pStaticMapURI);
      c = (HttpURLConnection)url.openConnection();
      c.setRequestMethod("GET");
      c.setDoInput(true);
      c.connect();
      filename = getStaticMapFileName(pTask);
      File parentFile = pCtx.getExternalFilesDir(null);
      // The file name comes from the task location, so repeated downloads for one place overwrite
      // the same file.
      File outPutFile = new File(parentFile, "ext/" + filename);
      if (!outPutFile.exists())
      {
        outPutFile.getParentFile().mkdirs();
        outPutFile.createNewFile();
      }
      fos = new FileOutputStream(outPutFile);
      is = c.getInputStream();
      int totalSize = c.getContentLength();
      int downloadedSize = 0;
      byte[] buffer = new byte[1024];
      int bufferLength = 0;
      while ((bufferLength = is.read(buffer)) > 0)
      {
        fos.write(buffer, 0, bufferLength);
        downloadedSize += bufferLength;
        LOG.i(new Object[] { "downloadedSize:", Integer.valueOf(downloadedSize), ", totalSize:", Integer.valueOf(totalSize) });
      }
      fos.close();
      // A content length of -1 (unknown) accepts whatever arrived; otherwise the byte count must
      // match, so 4000 of 5000 bytes gives null.
      filename = (totalSize < 0 || downloadedSize == totalSize) ? outPutFile.getPath() : null;
    }
    catch (MalformedURLException e)
    {
      e.printStackTrace();
      filename = null;
    }
    catch (IOException e)
    {
      filename = null;
      e.printStackTrace();
    }
    finally
    {
      closeQuietly(is);
      closeQuietly(fos);
      if (c != null) {
        c.disconnect();
      }
    }
    return filename != null ? Uri.parse("file://" + filename) : null;
  }
  
  /**
   * Builds a lowercase name from the address split at commas, with the pieces joined by
   * underscores and spaces replaced. For example, "Main St. 5, Berlin" becomes
   * "main_st_5_berlin.png". With no address it falls back to latitude_longitude.
   */
  private static String getStaticMapFileName(Task pTask)
  {
    String address = pTask.getLocation().getAddress();
    StringBuilder sb = new StringBuilder();
    if (!TextUtils.isEmpty(address))
    {
      String formatedAddress = formatFileName(address);
      String[] addressArray = formatedAddress.toLowerCase().split(",");
      if ((addressArray != null) && (addressArray.length > 0)) {
        for (String addressItem : addressArray) {
          if (!TextUtils.isEmpty(addressItem))
          {
            if (sb.length() > 0) {
              sb.append("_");
            }
            sb.append(addressItem.replace(" ", "_").trim());
          }
        }
      }
    }
    else
    {
      sb.append(pTask.getLocation().getLatitude()).append("_").append(pTask.getLocation().getLongitude());
    }
    String filename = sb.toString();
    return filename.replace("\\.", "") + ".png";
  }
  
  private static String formatFileName(String pFileName)
  {
    // A comma, period or semicolon followed by a space becomes an underscore, then any remaining
    // dots and hash signs are dropped, so "a. b#c.d" gives "a_bcd".
    return pFileName.replaceAll(", |\\. |; ", "_").replaceAll("[\\.#]", "");
  }
  
  public static File createContactVCFUriFile(Context pCtx, String pVCardUri, ContactPrincipal.ContactDealerEntity pContact)
  {
    FileWriter fileWriter = null;
    File parentFile = pCtx.getExternalFilesDir(null);
    // generated.vcf is only used to find and create the ext/ folder; the card itself is written
    // under the contact's VCF name in that folder.
    File outPutFile = new File(parentFile, "ext/generated.vcf");
    try
    {
      File vcfFile = null;
      if (!outPutFile.getParentFile().exists()) {
        outPutFile.getParentFile().mkdirs();
      }
      vcfFile = new File(parentFile, "ext/" + pContact.getVCFName());
      if (!vcfFile.exists()) {
        vcfFile.createNewFile();
      }
      fileWriter = new FileWriter(vcfFile);
      
      // Writes a vCard 2.1 with CRLF line ends; each optional field is written only when present.
      fileWriter.write("BEGIN:VCARD\r\n");
      fileWriter.write("VERSION:2.1\r\n");
      
      String fullName = pContact.getName();
      if (!StringUtil.isNullOrEmpty(fullName)) {
        fileWriter.write("FN:" + fullName + "\r\n");
      }
      String lastName = pContact.getSurname();
      boolean hasLastName = !StringUtil.isNullOrEmpty(lastName);
      String firstName = pContact.getFirstName();
      boolean hasFirstName = !StringUtil.isNullOrEmpty(firstName);
      if ((hasLastName) || (hasFirstName))
      {
        // N lists the surname, then the first name after a semicolon, so a contact with only a
        // first name yields "N:;first".
        fileWriter.write("N:");
        if (hasLastName) {
          fileWriter.write(lastName);
        }
        if (hasFirstName)
        {
          fileWriter.write(";");
          fileWriter.write(firstName);
        }
        fileWriter.write("\r\n");
      }
      if (pContact.getCompanyName() != null) {
        fileWriter.write("ORG:" + pContact.getCompanyName() + "\r\n");
      }
      if (pContact.getTitle() != null) {
        fileWriter.write("TITLE:" + pContact.getTitle() + "\r\n");
      }
      if (pContact.getAddresses() != null) {
        for (ContactPrincipal.TypedAddress address : pContact.getAddresses()) {
          fileWriter.write(address.toVcardLine());
        }
      }
      if (pContact.getHomePhones() != null) {
        for (String HomePhone : pContact.getHomePhones()) {
          fileWriter.write("TEL;HOME;VOICE:" + HomePhone + "\r\n");
        }
      }
      if (pContact.getWorkPhones() != null) {
        for (String wp : pContact.getWorkPhones()) {
          fileWriter.write("TEL;WORK;VOICE:" + wp + "\r\n");
        }
      }
      if (pContact.getMobilePhones() != null) {
        for (String imp : pContact.getMobilePhones()) {
          fileWriter.write("TEL;CELL;VOICE:" + imp + "\r\n");
        }
      }
      if (pContact.getOtherPhones() != null) {
        for (String OtherPhone : pContact.getOtherPhones()) {
          fileWriter.write("TEL;VOICE:" + OtherPhone + "\r\n");
        }
      }
      if (pContact.getEmails() != null) {
        for (int i = 0; i < pContact.getEmails().size(); i++)
        {
          String e = pContact.getEmails().get(i);
          // The first address gets the PREF marker and later ones plain INTERNET.
          if (i > 0) {
            fileWriter.write("EMAIL;INTERNET:" + e + "\r\n");
          } else {
            fileWriter.write("EMAIL;PREF;INTERNET:" + e + "\r\n");
          }
        }
      }
      String imageData = pContact.getPhotoStream();
      if (imageData != null) {
        fileWriter.write("PHOTO;JPEG;ENCODING=BASE64:" + imageData + "\r\n");
      }
      fileWriter.write("END:VCARD\r\n");
      fileWriter.flush();
      fileWriter.close();
      return vcfFile;
    }
    catch (IOException e)
    {
      // On failure the error is logged with the passed URI and null is returned.
      LOG.e(new Object[] { "Error creating VCF Card for contact ", pVCardUri });
    }
    finally
    {
      if (fileWriter != null) {
        try
        {
          fileWriter.close();
        }
        catch (IOException e)
        {
          LOG.e(new Object[] { "Caught IO exception: ", e });
        }
      }
    }
    return null;
  }
  
  public static void emptyVCFFolder(Context pCtx)
  {
    File parentFile = pCtx.getExternalFilesDir(null);
    File dirFile = new File(parentFile, "ext/");
    if (dirFile.exists()) {
      // Passing false keeps the ext/ folder itself while deleting the files and subfolders beneath
      // it.
      clearFolder(dirFile, false);
    }
  }
  
  private static void clearFolder(File pFile, boolean pDelete)
  {
    // Recurses depth first, so each subfolder is emptied before its own delete; the results of
    // delete() are ignored.
    for (File child : pFile.listFiles()) {
      if (child != null)
      {
        if (child.isDirectory()) {
          clearFolder(child, true);
        } else {
          child.delete();
        }
      }
    }
    if (pDelete) {
      pFile.delete();
    }
  }
  
  public static String saveAudioFile(Context pCtx, File pSourceFile, Date pExportDate)
  {
    File parentFile = pCtx.getExternalFilesDir(null);
    String formateDate = DATE_FORMAT.format(pExportDate);
    formateDate = formateDate.replaceAll("[\\./,]", "-");
    // The extension keeps its leading dot and is taken from the last dot in the absolute path, for
    // example ".3gp".
    String fileExtension = pSourceFile.getAbsolutePath().substring(pSourceFile.getAbsolutePath().lastIndexOf("."));
    String filename = pCtx.getString(R.string.DETAILVIEW_Default_LI_AudioNoteInfo_TaskNoteLabel, new Object[] { formateDate });
    // The localized label with the date is normalized like the other names, lowercased, and has
    // spaces turned into underscores before the source extension is appended.
    filename = formatFileName(filename).toLowerCase().replaceAll(" ", "_").trim() + fileExtension;
    File dirFile = new File(parentFile, "ext/");
    File outPutFile = new File(dirFile, filename.toLowerCase());
    try
    {
      saveTo(pSourceFile, dirFile, outPutFile);
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
      return "file://" + pSourceFile.getAbsolutePath();
    }
    return "file://" + outPutFile.getAbsolutePath();
  }
  
  public static boolean existsPath(String pPath)
  {
    // A null path reports false rather than throwing.
    return (pPath != null) && (new File(pPath).exists());
  }
}
