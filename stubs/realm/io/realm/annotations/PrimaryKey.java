// Small replacement for Realm (io.realm) written for this project: the served Realm's native
// library exists for Android devices only. Marks the field that identifies a stored object;
// Realm.copyToRealmOrUpdate / insertOrUpdate replace the stored object with the same value.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
