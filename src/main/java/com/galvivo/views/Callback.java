/*
 * Package-private callback interface with a single no-argument run method.
 */
package com.galvivo.views;

interface Callback {
    void run();
}
