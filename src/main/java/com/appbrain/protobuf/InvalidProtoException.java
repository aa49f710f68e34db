package com.appbrain.protobuf;

/**
 * Thrown when a message can't be parsed from its bytes.
 */
public class InvalidProtoException extends Exception {
  public InvalidProtoException(String message) {
    super(message);
  }
}
