/*
 * Looks up, and caches per class, the fields of a class and its ancestors that carry a FieldMarker
 * annotation, pairing each with a RecordViewHolder built from that annotation. getAnnotatedFields
 * builds the list once through getAllFields, which joins the declared fields of every class that
 * ClassHierarchy.getHierarchy returns. It then stores the array in a concurrent map, so later
 * calls for the same class get that array back without reflection.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public final class AnnotatedFieldCache {
   public static final ConcurrentHashMap<Class<?>, AnnotatedField<AnnotationValues<?>>[]> bindingCache = new ConcurrentHashMap<>();
   public static final ConcurrentHashMap<Class<?>, AnnotatedField<RecordViewHolder>[]> annotatedFieldCache = new ConcurrentHashMap<>();
   public static final ConcurrentHashMap<Class<?>, AnnotatedMethod<SubscribeInfo>[]> annotatedMethods = new ConcurrentHashMap<>();

   static {
      new ConcurrentHashMap<>();
      new ConcurrentHashMap<>();
      new ConcurrentHashMap<>();
      new ConcurrentHashMap<>();
   }

   // Collects (and caches) every field of the class hierarchy carrying a FieldMarker annotation.
   public static AnnotatedField<RecordViewHolder>[] getAnnotatedFields(Class<?> type) {
      AnnotatedField[] cached = annotatedFieldCache.get(type);
      // The lookup and the later put are separate steps, so two threads that miss at the same time
      // may both scan, and the last put wins.
      if(cached == null) {
         ArrayList list = new ArrayList();

         for(Field field : getAllFields(type)) {
            Annotation[] annotations = field.getDeclaredAnnotations();
            int count = annotations.length;
            int index = 0;

            // Stops at the first FieldMarker among the field's annotations, so each field adds at
            // most one entry, and a field without one adds nothing.
            while(true) {
               RecordViewHolder holder;
               if(index < count) {
                  Annotation annotation = annotations[index];
                  Class annotationType = annotation.annotationType();
                  if(FieldMarker.class != annotationType) {
                     ++index;
                     continue;
                  }

                  holder = new RecordViewHolder((FieldMarker)annotation);
               } else {
                  holder = null;
               }

               if(holder != null) {
                  list.add(new AnnotatedField(field, holder));
               }
               break;
            }
         }

         // An empty result is cached as an empty array too, so a class with no marked fields is
         // not scanned again.
         cached = (AnnotatedField[])list.toArray(new AnnotatedField[list.size()]);
         annotatedFieldCache.put(type, cached);
      }

      return cached;
   }

   public static ArrayList<Field> getAllFields(Class<?> type) {
      ArrayList list = new ArrayList();

      for(Class current : ClassHierarchy.getHierarchy(type)) {
         list.addAll(Arrays.asList(current.getDeclaredFields()));
      }

      return list;
   }
}
