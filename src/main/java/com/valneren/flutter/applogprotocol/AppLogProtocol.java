/*
 * Declares an interface with no members, so it carries no behavior of its own.
 */
package com.valneren.flutter.applogprotocol;

public interface AppLogProtocol {
}
