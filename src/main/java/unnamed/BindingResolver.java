/*
 * Works out the value to inject into one annotated field. It dispatches on the runtime class of
 * the binding's annotation object: a registry provider method, a Bundle extra, a typed resource, a
 * system service, a View or Preference found by id, a fragment, or the host activity. The id and
 * key lookups take their defaults from the field's name and type. The listener wiring depends on
 * which interfaces the target implements.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;

public class BindingResolver {

  /**
   * Returns null when the annotation class matches no branch, and also in the branches that find
   * nothing, such as a missing optional extra or an unsupported array type. Resolution failures
   * are thrown as exceptions.
   */
  public static Object resolve(Context c, View view, Object target, AnnotatedField<AnnotationValues<?>> binding)
      throws Exception {
    Object value = null;
    Class<?> bindingClass = binding.annotation.getClass();
    Class<?> fieldType = binding.field.getType();
    String fieldName = binding.field.getName();
    if (bindingClass == RecordViewHolder.class) {
      // The registry must be initialized before the provider map is read. The provider is found by
      // the field's type, and it is invoked with no arguments or with the context, depending on
      // its parameter count.
      BindingRegistry.ensureInitialized(c);
      AnnotatedMethod method = BindingRegistry.providers.get(fieldType);
      if (method != null) {
        if (0 == method.parameterTypes.length) {
          value = method.method.invoke(BindingRegistry.registry);
        } else {
          value = method.method.invoke(BindingRegistry.registry, c);
        }
      }
    } else if (bindingClass == KeyedOptionalParam.class) {
      KeyedOptionalParam param = (KeyedOptionalParam) binding.annotation;
      String bundleKey = param.key;
      boolean optional = param.optional;
      Bundle bundle;
      // The target must be an Activity, a fragment the reader recognizes, or a platform Fragment;
      // any other object fails the cast on the last branch.
      if (target instanceof Activity) {
        bundle = ((Activity) target).getIntent().getExtras();
      } else if (FragmentsReaderHolder.isAvailable() && FragmentsReaderHolder.isFragment(target)) {
        bundle = FragmentsReaderHolder.reader.getArguments(target);
      } else {
        bundle = ((Fragment) target).getArguments();
      }
      // A missing bundle or key leaves the value null when the extra is optional, and throws
      // otherwise. For example, an optional key absent from the extras binds null.
      if (bundle != null && bundle.containsKey(bundleKey)) {
        value = bundle.get(bundleKey);
      } else if (!optional) {
        throw new Exception("Bundle missing required key: " + bundleKey);
      }
    } else if (bindingClass == IntValueHolder.class) {
      int resId = ((IntValueHolder) binding.annotation).value;
      Resources resources = c.getResources();
      // The checks run in order, so the first type that matches picks the Resources getter. An
      // array whose component is neither an integer nor a string type leaves the value null
      // without throwing.
      if (ClassHierarchy.isBooleanType(fieldType, true)) {
        value = resources.getBoolean(resId);
      } else if (ClassHierarchy.isIntegerType(fieldType, true)) {
        value = resources.getInteger(resId);
      } else if (ClassHierarchy.isStringType(fieldType)) {
        value = resources.getString(resId);
      } else if (Drawable.class.isAssignableFrom(fieldType)) {
        value = resources.getDrawable(resId);
      } else if (ClassHierarchy.isArrayType(fieldType)) {
        Class<?> componentClass = fieldType.getComponentType();
        if (ClassHierarchy.isIntegerType(componentClass, false)) {
          value = resources.getIntArray(resId);
        } else if (ClassHierarchy.isStringType(componentClass)) {
          value = resources.getStringArray(resId);
        }
      } else {
        throw new Exception("Unsupported resource type '" + fieldType + "'.");
      }
    } else if (bindingClass == ServiceBindingType.class) {
      value =
          SystemServiceReader.resolve(c, ((ServiceBindingType) binding.annotation).value, fieldType);

    } else if (bindingClass == ItemState.class) {
      ItemState viewType = (ItemState) binding.annotation;
      int id = viewType.itemId;
      boolean onClick = viewType.clickable;
      // 判断是不是控件
      boolean isView = View.class.isAssignableFrom(fieldType);
      // 判断是不是首选项
      boolean isPref = Preference.class.isAssignableFrom(fieldType);
      if (!isView && !isPref) {
        throw new Exception("Not a View or Preference '" + fieldType + "'.");
      }
      // An id of 0 is derived from the field name. A View field named "title" uses the id resource
      // named "title". A Preference field uses the string resource of that name, and that string's
      // value becomes the preference key below.
      if (0 == id) {
        if (isView) {
          id = ClassHierarchy.getIdByName(c, fieldName);
        } else {
          id = ClassHierarchy.getIdByType(c, "string", fieldName);
        }
      }
      // 如果是View
      if (isView) {
        if (null == view) {
          throw new IllegalArgumentException("Null View.");
        }
        value = view.findViewById(id);
      } else {
        String key = c.getString(id);
        if (target instanceof PreferenceActivity) {
          value = ((PreferenceActivity) target).findPreference(key);
        } else {
          try {
            // The looked-up method is cached and reused for later targets it applies to, and looked
            // up again for any other target. Any failure is only logged and leaves null.
            if (null == ClassHierarchy.findPreferenceMethod
                || !ClassHierarchy.findPreferenceMethod.getDeclaringClass().isInstance(target)) {
              ClassHierarchy.findPreferenceMethod = target.getClass()
                  .getMethod("findPreference", CharSequence.class);
            }
            value = (Preference)
                ClassHierarchy.findPreferenceMethod
                    .invoke(target, key);
          } catch (Exception e) {
            DebugLog.debug(e);
          }
        }
      }
      // A listener is attached only when the annotation asks for clicks and a view or preference
      // was found. A preference can get both its click and its change listener from the same
      // target.
      if ((value != null) && onClick) {
        boolean set = false;
        if (isView) {
          View view2 = (View) value;
          if (target instanceof View.OnClickListener) {
            view2.setOnClickListener((View.OnClickListener) target);
            set = true;
          }
        } else {
          Preference pref = (Preference) value;
          if (target instanceof Preference.OnPreferenceClickListener) {
            pref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) target);
            set = true;
          }
          if (target instanceof Preference.OnPreferenceChangeListener) {
            pref.setOnPreferenceChangeListener((Preference.OnPreferenceChangeListener) target);
            set = true;
          }
        }
        if (!set) {
          DebugLog.warn(isView ? "Failed to set OnClickListener"
              : "Failed to set OnPreferenceClickListener or OnPreferenceChangeListener.");
        }
      }

    } else if (bindingClass == ModelIdHolder.class) {
      ModelIdHolder modelIdHolder = (ModelIdHolder) binding.annotation;
      int resId;
      // The fragment branch passes the raw id and the field name to the reader. The Activity
      // branch derives an id of 0 from the field name before calling findFragmentById.
      if (FragmentsReaderHolder.isAvailable() && FragmentsReaderHolder.isFragment(target)) {
        resId = modelIdHolder.id;
        value = FragmentsReaderHolder.reader.createFragment(target, resId, fieldName);
      } else {
        resId = modelIdHolder.id;
        Activity host = (Activity) target;
        if (resId == 0) {
          resId = ClassHierarchy.getIdByName(host, fieldName);
        }
        value = host.getFragmentManager().findFragmentById(resId);
      }

    } else if (bindingClass == ParentBindingType.class) {
      if (FragmentsReaderHolder.isAvailable() && FragmentsReaderHolder.isFragment(target)) {
        value = FragmentsReaderHolder.reader.getActivity(target);
      } else {
        value = ((Fragment) target).getActivity();
      }
    }

    return value;

  }

}
