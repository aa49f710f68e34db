/*
 * Holds an immutable alert and converts it to and from a binary form written in order: marker
 * byte, id, title, message, style byte, show-once flag and action. The constructor turns null
 * strings into empty ones, so writeUTF never gets null and hasAction tests for an empty action.
 * parseFrom reports wrong markers, leftover bytes, a style other than 0 or 1, and short data as
 * InvalidProtoException.
 */
package com.appbrain.proto.messages;

import com.appbrain.protobuf.InvalidProtoException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * An alert shown as a dialog, banner or notification.
 */
public final class AlertInfo {
  /**
   * Written first and checked first when parsing, so bytes of some other kind fail before any
   * field is read.
   */
  private static final int MAGIC = 0xA1;

  private final int id;
  private final String title;
  private final String message;
  private final int style;
  private final boolean showOnce;
  private final String action;

  /**
   * @param style 0: light on dark, 1: dark on light.
   * @param action the link the alert opens, or null.
   */
  public AlertInfo(int id, String title, String message, int style, boolean showOnce, String action) {
    this.id = id;
    this.title = title == null ? "" : title;
    this.message = message == null ? "" : message;
    this.style = style;
    this.showOnce = showOnce;
    this.action = action == null ? "" : action;
  }

  public int getId() {
    return id;
  }

  public String getTitle() {
    return title;
  }

  public String getMessage() {
    return message;
  }

  public int getStyle() {
    return style;
  }

  public boolean isShowOnce() {
    return showOnce;
  }

  public boolean hasAction() {
    return action.length() > 0;
  }

  public String getAction() {
    return action;
  }

  public byte[] toByteArray() {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    try {
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeByte(MAGIC);
      out.writeInt(id);
      out.writeUTF(title);
      out.writeUTF(message);
      // writeByte keeps only the low 8 bits and parseFrom reads them back signed, so only styles 0
      // and 1 get through its range check.
      out.writeByte(style);
      out.writeBoolean(showOnce);
      out.writeUTF(action);
    } catch (IOException e) {
      throw new IllegalStateException(e); // Can't happen in memory.
    }
    return bytes.toByteArray();
  }

  public static AlertInfo parseFrom(byte[] data) throws InvalidProtoException {
    if (data == null) {
      throw new InvalidProtoException("No alert data");
    }
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
      if (in.readUnsignedByte() != MAGIC) {
        throw new InvalidProtoException("Not an alert");
      }
      AlertInfo alert = new AlertInfo(in.readInt(), in.readUTF(), in.readUTF(), in.readByte(),
          in.readBoolean(), in.readUTF());
      // available() above zero means bytes remain after the last field, such as two alerts joined
      // together.
      if (in.available() > 0 || alert.style < 0 || alert.style > 1) {
        throw new InvalidProtoException("Malformed alert");
      }
      return alert;
    } catch (IOException e) {
      // Data that ends inside a field raises EOFException, reported here as a truncated alert.
      throw new InvalidProtoException("Truncated alert: " + e);
    }
  }
}
