/*
 * Copies an item chosen from a defect picker list into one of two defect forms, then closes the
 * picker. The items and the create/edit flag live on the shared DefectPanel, while the two form
 * objects hold the text fields and selected items that this listener overwrites. Each click picks
 * a localized name, writes it into the matching field of the form that the panel's createMode
 * selects, and stores the item itself as that form's selection. Choosing a higher-level item
 * clears the fields below it, so a form does not keep a lower choice that belonged to the old
 * parent.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.syralio.liveEasy.handover.HandoverCreateDefect;
import com.syralio.liveEasy.handover.HandoverEditDefect;

public class DefectPickListener implements AdapterView.OnItemClickListener {

	/**
	 * Source of the clicked items and of the createMode flag; position indexes straight into its
	 * items list, so that list must stay in step with what the adapter shows.
	 */
	public final DefectPanel picker;

	// create defect data
    public final HandoverCreateDefect createDefect;
    // edit defect data
    public final HandoverEditDefect editDefect;
    public final RelativeLayout layout;

	public DefectPickListener(
			DefectPanel picker,
		    HandoverCreateDefect createDefect,
		    // edit defect data
		    HandoverEditDefect editDefect,
		    RelativeLayout layout) {
		this.picker = picker;
        this.createDefect = createDefect;
        this.editDefect = editDefect;
        this.layout = layout;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Save Selected Data to Defect Data
		String logMsg = "item clicked: " + position;
		String itemResult = "";
		// The four branches test the item's type in order and the first match wins; an item
		// matching none returns early and leaves the panel open.
		if (picker.items.get(position).type.equalsIgnoreCase("")) {
        	// The name falls back to the simplified-Chinese text whenever the app is neither
        	// English nor traditional Chinese; every branch repeats this choice.
        	if (LiveEasyUtil.isEnglish()) {
    			itemResult = picker.items.get(position).nameEn;
    		} else if(LiveEasyUtil.isTraditionalChinese()){
    			itemResult = picker.items.get(position).nameZht;
    		} else {
    			itemResult = picker.items.get(position).nameZhs;
    		}
        	// Only the form chosen by createMode is read or written, so the other form reference
        	// is never touched on this path.
        	if (picker.createMode) {
        		createDefect.locationValue.setText(itemResult);
        		createDefect.locationSelection = picker.items.get(position);
        	} else {
        		editDefect.locationValue.setText(itemResult);
        		editDefect.locationData = picker.items.get(position);
        	}
        } else if (picker.items.get(position).type.equalsIgnoreCase("")) {
        	if (LiveEasyUtil.isEnglish()) {
    			itemResult = picker.items.get(position).nameEn;
    		} else if(LiveEasyUtil.isTraditionalChinese()){
    			itemResult = picker.items.get(position).nameZht;
    		} else {
    			itemResult = picker.items.get(position).nameZhs;
    		}
        	// Picking a category reloads the item list for the chosen code and resets the item and
        	// defect fields, replacing their selections with empty HandoverDefectItem objects so
        	// stale children of the old category cannot be kept.
        	if (picker.createMode) {
        		createDefect.categoryValue.setText(itemResult);
        		createDefect.categorySelection = picker.items.get(position);
        		createDefect.bindListButton("", picker.items.get(position).code);
        		createDefect.itemsValue.setText("");
        		createDefect.itemsSelection = new HandoverDefectItem();
        		createDefect.defectValue.setText("");
        		createDefect.defectSelection = new HandoverDefectItem();
        	} else {
        		editDefect.categoryValue.setText(itemResult);
        		editDefect.typeData = picker.items.get(position);
        		editDefect.setupItemList("", picker.items.get(position).code);
        		editDefect.itemsValue.setText("");
        		editDefect.itemData = new HandoverDefectItem();
        		editDefect.defectValue.setText("");
        		editDefect.descData = new HandoverDefectItem();
        	}
        } else if (picker.items.get(position).type.equalsIgnoreCase("")) {
        	if (LiveEasyUtil.isEnglish()) {
    			itemResult = picker.items.get(position).nameEn;
    		} else if(LiveEasyUtil.isTraditionalChinese()){
    			itemResult = picker.items.get(position).nameZht;
    		} else {
    			itemResult = picker.items.get(position).nameZhs;
    		}
        	// Picking an item keeps the category but reloads the list for the new item's code and
        	// clears only the defect choice.
        	if (picker.createMode) {
        		createDefect.itemsValue.setText(itemResult);
        		createDefect.itemsSelection = picker.items.get(position);
        		createDefect.bindListButton("", picker.items.get(position).code);
        		createDefect.defectValue.setText("");
        		createDefect.defectSelection = new HandoverDefectItem();
        	} else {
        		editDefect.itemsValue.setText(itemResult);
        		editDefect.itemData = picker.items.get(position);
        		editDefect.setupItemList("", picker.items.get(position).code);
        		editDefect.defectValue.setText("");
        		editDefect.descData = new HandoverDefectItem();
        	}
        } else if (picker.items.get(position).type.equalsIgnoreCase("")) {
        	if (LiveEasyUtil.isEnglish()) {
    			itemResult = picker.items.get(position).nameEn;
    		} else if(LiveEasyUtil.isTraditionalChinese()){
    			itemResult = picker.items.get(position).nameZht;
    		} else {
    			itemResult = picker.items.get(position).nameZhs;
    		}
        	// The defect is the lowest level, so nothing below it is cleared.
        	if (picker.createMode) {
        		createDefect.defectValue.setText(itemResult);
        		createDefect.defectSelection = picker.items.get(position);
        	} else {
        		editDefect.defectValue.setText(itemResult);
        		editDefect.descData = picker.items.get(position);
        	}
        } else {
        	return;
        }
		// Reached only when a branch matched; hides the panel inside the given layout.
		picker.hidePanel(layout);
	}

}
