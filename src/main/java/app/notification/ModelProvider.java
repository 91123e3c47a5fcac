/*
 * Exposes a ContentModel through a single getter.
 */
package app.notification;

import app.title.ContentModel;

public interface ModelProvider {
    ContentModel getModel();
}
