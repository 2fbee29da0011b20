package com.easemob.exceptions;

/**
 * Replacement of the chat SDK's checked exception.
 */
public class EaseMobException extends Exception {
	public EaseMobException(String message) {
		super(message);
	}
}
