/*
 * Lets the user pick a property site from a searchable list and returns the choice to the activity
 * that started it. onCreate adds the search layout under the base screen, wires the SearchView and
 * starts a LoadPropertyListTask. showPropertyList takes a parsed site list. When the list is null
 * it shows an error dialog; otherwise it fills the shared properties list and binds a
 * PropertyAdapter to it. Typing in the SearchView drives the adapter's Filter, and tapping a row
 * sets an OK result carrying the site's localized name and code, then finishes.
 */
package com.syralio.liveEasy.registerAccount;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.syralio.liveEasy.R;
import com.syralio.liveEasy.activity.Base;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLanguage;
import unnamed.LiveEasyUtil;
import unnamed.LoadPropertyListTask;
import unnamed.PropertyListJson;
import unnamed.SearchPropertyClickListener;

public class SearchProperty extends Base {
	
	public View searchContainer;
	public SearchView searchView;
	public ListView propertyList;
	public PropertyAdapter adapter;
	
	/**
	 * Sites in the order received. The adapter is built over this same list object, so it is both
	 * the adapter's full set and its initially displayed set.
	 */
	public ArrayList<PropertyListJson.PropertySite> properties = new ArrayList<PropertyListJson.PropertySite>();
	/**
	 * Prompt at index 0 followed by one localized name per site, in the same order as properties.
	 */
	public List<String> propertyLabels = new ArrayList<String>();
	/**
	 * The site the loop in showPropertyList is working on; after a load it holds the last site of
	 * the list.
	 */
	public PropertyListJson.PropertySite currentProperty;

	/**
	 * Builds the list from a finished load. Sites are appended, not replaced, so each call adds to
	 * properties and propertyLabels.
	 */
	public void showPropertyList(PropertyListJson propertyListJson)
	{
		System.out.println("getPropertyList" + propertyListJson);

		// A null result is handled as an internet error: a non-cancelable dialog with one OK
		// button, handled by SearchPropertyClickListener, is shown and nothing is loaded.
		if(propertyListJson == null)
		{
			final String errMsg = context.getString(R.string.msg_internet_error);
			final AlertDialog.Builder msgBox = new AlertDialog.Builder(context);
			AlertDialog ad = msgBox.create();
			ad.setTitle(context.getString(R.string.error));
			ad.setMessage(errMsg);
			ad.setCancelable(false);
			ad.setButton(DialogInterface.BUTTON_POSITIVE, context
					.getString(R.string.ok),
					new SearchPropertyClickListener(this));
			ad.show();
			return;
		}

		// index 0 holds the prompt, the site names follow it
		propertyLabels.add(0, getString(R.string.error_input_siteCode));
		// Site i is stored at properties[i] and its label at propertyLabels[i + 1], one past the
		// prompt. For example, with three sites the labels occupy indices 1 to 3.
		for (int i = 0; i < propertyListJson.sites.size(); i ++) {

			currentProperty = propertyListJson.sites.get(i);

			System.out.println("propertyJsonList" + currentProperty);
			properties.add(currentProperty);

			System.out.println("propertyList" + properties);
			
			// The label language follows LiveEasyUtil.appLang. Traditional Chinese and English are
			// matched explicitly, and any other value falls back to the simplified Chinese name.
			if (LiveEasyUtil.appLang == AppLanguage.AppLangZht)
			{
				propertyLabels.add(i +1, currentProperty.siteNameZht);
				System.out.println("propertyJsonList_Zht" + propertyLabels);
			}
			else if (LiveEasyUtil.appLang == AppLanguage.AppLangEn)
			{
				propertyLabels.add(i +1, currentProperty.siteNameEn);
				System.out.println("propertyJsonList_En" + propertyLabels);
			}
			else
			{
				propertyLabels.add(i +1, currentProperty.siteNameZhs);
				System.out.println("propertyJsonList_Zhs" + propertyLabels);
			}
		}

		// When the ListView was found, a new adapter is bound over properties; otherwise the
		// already bound adapter is only told that its data changed.
		if (propertyList != null) {
			adapter = new PropertyAdapter(this, properties);
			System.out.println("propertyList123" + properties);
			propertyList.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate(), which runs with these values.
		// rightLogo and rootLayout are touched only after it returns.
		showLoginBackground = false;
		titleText = (String)getText(R.string.register);
		btnBackClass = null;
		super.onCreate(savedInstanceState);
		
		rightLogo.setVisibility(View.GONE);
		
		// The search layout is inflated without a parent and added to the base root layout at
		// screen width, centered horizontally and placed below the view whose id is 1000.
		searchContainer = LayoutInflater.from(this).inflate(R.layout.register_property_search, null);
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(LiveEasyUtil.screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
		layoutParam.addRule(RelativeLayout.BELOW, 1000);
		rootLayout.addView(searchContainer, layoutParam);
		
		searchView = (SearchView) findViewById(R.id.etSearch);
		propertyList = (ListView) findViewById(R.id.searchProperty);
		
		// The list is requested asynchronously, so adapter stays null until a load has been shown;
		// the query listener below checks for that.
		LoadPropertyListTask task = new LoadPropertyListTask(this);
		task.execute();
		
		if(searchView != null)
		{
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}
				
				@Override
				public boolean onQueryTextChange(String newText) {
					// Every text change reruns the filter over all sites. Returning false in both
					// callbacks leaves the SearchView's default handling in place.
					if(adapter != null)
					{
						adapter.getFilter().filter(newText);
					}
					return false;
				}
			});
		}
	}
	
	/**
	 * Empty body: labels already built are not redone when the language changes.
	 */
	@Override
	public void reloadLang() {
	}
	
	/**
	 * Adapter that keeps the full site set in allProperties and the currently matching subset in
	 * displayedProperties; row positions refer to the displayed subset.
	 */
	public class PropertyAdapter extends BaseAdapter implements Filterable
	{
		public ArrayList<PropertyListJson.PropertySite> allProperties;
		public ArrayList<PropertyListJson.PropertySite> displayedProperties;
		public LayoutInflater inflater;
		
		public class ViewHolder{
			public LinearLayout container;
			public TextView propertyText;
		}
		
		/**
		 * Both lists start as the same reference, so until the first filter result arrives the
		 * adapter shows every site.
		 */
		public PropertyAdapter(Context context, 
				ArrayList<PropertyListJson.PropertySite> propertiesList) 
		{
			allProperties = propertiesList;
			displayedProperties = propertiesList;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() 
		{
			return displayedProperties.size();
		}
		
		@Override
		public Object getItem(int position) 
		{
			// Returns the position itself, boxed, rather than a site.
			return position;
		}
		
		@Override
		public long getItemId(int position) 
		{
			return position;
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) 
		{
			final ViewHolder holder;
			final View view;
			// Rows are recycled. A new row is inflated only when no convertView is given, and its
			// ViewHolder is kept in the view's tag so reuse skips the findViewById lookups.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.register_property_row, null);
				holder.container = (LinearLayout) view.findViewById(R.id.llContainer);
				holder.propertyText = (TextView) view.findViewById(R.id.tvProperty);
				
				view.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder)convertView.getTag();
				view = convertView;
			}
			
			// The name shown here is chosen with LiveEasyUtil.isChinese first, then
			// isSimplifiedChinese, with English as the fallback.
			holder.propertyText.setText(LiveEasyUtil.isChinese() ? 
					displayedProperties.get(position).siteNameZht : 
						LiveEasyUtil.isSimplifiedChinese() ? 
								displayedProperties.get(position).siteNameZhs :
									displayedProperties.get(position).siteNameEn);

			System.out.println("tvProperty" + holder.propertyText);

			// A fresh listener is set on each bind so it captures the current position. That
			// position indexes displayedProperties, which is the filtered row the user tapped.
			holder.container.setOnClickListener(new View.OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The intent serves only as result data. setResult comes before finish so the
					// caller receives RESULT_OK with the chosen name and site code.
					Intent it = new Intent(getHostContext(SearchProperty.this), RegisterPage.class);
					it.putExtra("selectedProperty", (LiveEasyUtil.isChinese() ? 
							displayedProperties.get(position).siteNameZht : 
								LiveEasyUtil.isSimplifiedChinese() ? 
										displayedProperties.get(position).siteNameZhs :
											displayedProperties.get(position).siteNameEn));
					it.putExtra("siteCode", displayedProperties.get(position).siteCode);
					setResult(Activity.RESULT_OK,it);
					finish();
				}
			});
			
			return view;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public Filter getFilter()
		{
			// Android runs performFiltering on a worker thread and publishResults on the UI
			// thread, so only publishResults changes the list the adapter reads.
			return new Filter(){
				@Override
				public FilterResults performFiltering(CharSequence constraint) 
				{
					FilterResults filterResults = new FilterResults();
			        ArrayList<PropertyListJson.PropertySite> tempList = new ArrayList<PropertyListJson.PropertySite>();
			        
			        // If allProperties is null, it is rebuilt as a copy of the displayed list so
			        // the filter has a full set to search.
			        if (allProperties == null) 
			        {
			            allProperties = new ArrayList<PropertyListJson.PropertySite>(displayedProperties);
			        }
					
			        // An empty or null query restores the full set.
			        if (constraint == null || constraint.length() == 0) 
			        {
			            filterResults.count = allProperties.size();
			            filterResults.values = allProperties;
			        }
			        else 
			        {
			            // Matching is a case-insensitive substring search: a site is kept if its
			            // English, traditional or simplified name contains the lower-cased query,
			            // and the else-if chain adds it at most once. For example, "Bay" becomes
			            // "bay" and keeps a site whose English name is "Sunny Bay Court".
			            constraint = constraint.toString().toLowerCase();
			            for (int i = 0; i < allProperties.size(); i ++)
			            {
			            	final String filterEn = allProperties.get(i).siteNameEn.toLowerCase();
			            	final String filterZht = allProperties.get(i).siteNameZht;
			            	final String filterZhs = allProperties.get(i).siteNameZhs;
			            	
			            	if (filterEn.contains(constraint.toString()))
			        		{
			            		tempList.add(allProperties.get(i));
			        		}
			            	else if (filterZht.toLowerCase().contains(constraint.toString()))
			            	{
			            		tempList.add(allProperties.get(i));
			            	}
			            	else if (filterZhs.toLowerCase().contains(constraint.toString()))
			            	{
			            		tempList.add(allProperties.get(i));
			            	}
			            }
			            
			            filterResults.count = tempList.size();
			            filterResults.values = tempList;
			        }
			        return filterResults;
				}

				@SuppressWarnings("unchecked")
				@Override
				public void publishResults(CharSequence constraint,
						FilterResults results) 
				{
					// Only the displayed reference is replaced; allProperties is untouched, so
					// later queries still search every site.
					displayedProperties = (ArrayList<PropertyListJson.PropertySite>) results.values;
					notifyDataSetChanged();
				}
			};
		}
	}
	
	/**
	 * Static accessors for the activity's context field; the row click listener uses
	 * getHostContext to build its intent.
	 */
	public static Context getHostContext(SearchProperty searchProperty) {
		return searchProperty.context;
	}
	public static Context getOwnerContext(SearchProperty searchProperty) {
		return searchProperty.context;
	}
}
