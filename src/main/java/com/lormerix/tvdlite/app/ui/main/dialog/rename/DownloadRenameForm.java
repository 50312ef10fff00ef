/*
 * Holds the state of a rename form bound to views through data binding: an id, a file name, an
 * extension and a directory, plus the validation errors for the name and the directory. Each
 * setter stores its value, recomputes the matching error and announces every property it affects,
 * so the bound views and the valid flag refresh together. isValid joins the checks. The
 * constructor computes no errors, so both errors stay null until setName or setDirectory runs.
 */
package com.lormerix.tvdlite.app.ui.main.dialog.rename;

import android.text.TextUtils;

import androidx.databinding.BaseObservable;

import com.lormerix.socialmediadownloader.BR;
import com.lormerix.socialmediadownloader.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadRenameForm extends BaseObservable {
  /**
   * The directory check reads this id at the moment setDirectory runs, so the id must be set
   * first.
   */
  private long id;

  private String name;

  private String extension;

  /**
   * This error and directoryError hold string resource ids for display; null means the field has
   * no error.
   */
  private Integer nameError;

  private Integer directoryError;

  /**
   * The directory starts empty, but its error stays null until setDirectory is called.
   */
  private String directory = "";

  public DownloadRenameForm(long id, String _name, String _extension) {
    super();
    Intrinsics.checkNotNullParameter(_name, "_name");
    Intrinsics.checkNotNullParameter(_extension, "_extension");
    this.id = id;
    this.name = _name;
    this.extension = _extension;
  }

  public DownloadRenameForm(long id, String _name, String _extension, int mask,
      DefaultConstructorMarker defaultConstructorMarker) {
    // Mask bits 2 and 4 replace the name and the extension with the empty string. The id is always
    // passed through unchanged.
    this(id, (mask & 2) != 0 ? "" : _name, (mask & 4) != 0 ? "" : _extension);
  }

  public final long getId() {
    return id;
  }

  public final void setId(long id) {
    this.id = id;
  }

  public final String getName() {
    return name;
  }

  public final void setName(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    name = value;
    // Only a zero-length name sets the error; a name made only of spaces counts as non-empty.
    nameError = value.length() == 0 ? R.string.file_name_not_empty : null;
    // Notify the bound properties that depend on the name
    notifyPropertyChanged(BR.name);
    // These are the BR ids of the dependent properties; changing what a setter
    // affects means changing this list.
    notifyPropertyChanged(BR.nameError);
    notifyPropertyChanged(BR.valid);
  }

  public final String getExtension() {
    return extension;
  }

  public final void setExtension(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    extension = value;
    notifyPropertyChanged(BR.extension);
  }

  public final Integer getNameError() {
    return nameError;
  }

  /**
   * This announces only nameError, so views bound to valid see the change only when a later setter
   * announces valid.
   */
  public final void setNameError(Integer nameError) {
    this.nameError = nameError;
    notifyPropertyChanged(BR.nameError);
  }

  public final String getDirectory() {
    return directory;
  }

  public final void setDirectory(String value) {
    Intrinsics.checkNotNullParameter(value, "value");
    directory = value;
    // A missing directory is an error only when id is 0 or below. For example, id 0 with "" gives
    // the error, while id 5 with "" gives null.
    directoryError = id <= 0  && value.length() == 0 ? R.string.download_directory_not_accessible : null;
    notifyPropertyChanged(BR.directory);
    notifyPropertyChanged(BR.directoryError);
    notifyPropertyChanged(BR.valid);
  }

  public final Integer getDirectoryError() {
    return directoryError;
  }

  public final boolean isValid() {
    // Valid needs a non-empty name, no name error and no directory error; every call logs the
    // inputs through Timber.
    boolean value = (!TextUtils.isEmpty(getName()) && nameError == null) && directoryError == null;
    timber.log.Timber.i("DownloadRenameForm: value: " + value);
    timber.log.Timber.i("DownloadRenameForm: _nameError: " + nameError);
    timber.log.Timber.i("DownloadRenameForm: name: " + getName());
    timber.log.Timber.i("DownloadRenameForm: _directoryError: " + directoryError);
    return value;
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) return true;
    if (!(other instanceof DownloadRenameForm)) return false;
    DownloadRenameForm that = (DownloadRenameForm)other;
    // Equality and hashing ignore the directory and both errors, so two forms that differ only
    // there compare equal.
    return this.id == that.id && Intrinsics.areEqual(this.name, that.name) && Intrinsics.areEqual(this.extension, that.extension);
  }

  @Override
  public int hashCode() {
    int result = Long.hashCode(this.id);
    result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
    result = 31 * result + (this.extension != null ? this.extension.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DownloadRenameForm(id=" + this.id + ", _name=" + this.name + ", _extension=" + this.extension + ")";
  }
}
