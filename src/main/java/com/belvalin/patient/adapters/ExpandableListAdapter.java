/*
 * Shows health trackers as a two-level expandable list and opens a tracker screen when a row is
 * tapped. Group rows come from a list of header titles, and each header title is the key to that
 * group's child titles in a map. A child row's icon depends only on its group and child positions,
 * not on its text. On a click, the row's text is matched against the tracker models to find a
 * tracker id, which is sent with the row's positions to HealthVitalActivity.
 */
package com.belvalin.patient.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvalin.patient.R;
import com.belvalin.patient.activities.healthtracker.HealthVitalActivity;
import com.belvalin.patient.models.TrackerTypeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This adapter class is used to display the Expand and Collapse list view of health trackers;
 * clicking a child opens the matching tracker screen.
 *
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * Used as the context for inflating rows, reading string resources and starting the tracker
	 * activity.
	 */
	private Activity mActivity;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<String>> _listDataChild;
	/**
	 * Searched on each child click to turn a row's displayed name into a tracker id.
	 */
	private ArrayList<TrackerTypeModel> trackerTypeModelArrayList;
	/**
	 * Shared by every row's listener and set again on each click, so it only holds the id from the
	 * latest click.
	 */
	private String trackerId;

	public ExpandableListAdapter(Activity mActivity, List<String> listDataHeader,
								 HashMap<String, List<String>> listDataChild, ArrayList<TrackerTypeModel> trackerTypeModelArrayList) {
		this.mActivity = mActivity;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listDataChild;
		this.trackerTypeModelArrayList = trackerTypeModelArrayList;
	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		// Finds the group's header title by position, then uses it as the map key; a header with
		// no entry in the map makes the lookup return null and the call fail.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosititon);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions, which matches hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		final String childText = (String) getChild(groupPosition, childPosition);

		// Rows are reused when possible, so every view below is reset on each bind rather than
		// only when it is inflated.
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means layout parameters from the row's root element are
			// not applied.
			convertView = infalInflater.inflate(R.layout.custom_healthtracker,
					null);
		}

		final TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);

		ImageView listIcon = (ImageView) convertView
				.findViewById(R.id.imgListIcon);

		ImageView statusImage = (ImageView) convertView
				.findViewById(R.id.imgStatus);

		txtListChild.setText(childText);

		// Icons are fixed by position, so the children under each header must stay in this order;
		// for example, group 1 child 0 and group 0 child 6 both get the height icon.
		if (groupPosition == 0) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.bloodpressure);
			} else if (childPosition == 1) {
				listIcon.setBackgroundResource(R.drawable.bloodsugar);
			} else if (childPosition == 2) {
				listIcon.setBackgroundResource(R.drawable.oxygenlevel);
			} else if (childPosition == 3) {
				listIcon.setBackgroundResource(R.drawable.pulse);
			} else if (childPosition == 4) {
				listIcon.setBackgroundResource(R.drawable.respiratoryrates);
			} else if (childPosition == 5) {
				listIcon.setBackgroundResource(R.drawable.temperature);
			} else if (childPosition == 6) {
				listIcon.setBackgroundResource(R.drawable.height);
			} else if (childPosition == 7) {
				listIcon.setBackgroundResource(R.drawable.weight);
			}

		} else if (groupPosition == 1) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.height);
			} else if (childPosition == 1) {
				listIcon.setBackgroundResource(R.drawable.weight);
			} else if (childPosition == 2) {
				listIcon.setBackgroundResource(R.drawable.sleep);
			} else if (childPosition == 3) {
				listIcon.setBackgroundResource(R.drawable.waistmeasurement);
			} else if (childPosition == 4) {
				listIcon.setBackgroundResource(R.drawable.excercise);

			}

		} else if (groupPosition == 2) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.calcium);
			} else if (childPosition == 1) {
				listIcon.setBackgroundResource(R.drawable.phosphate);
			}

		} else if (groupPosition == 3) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.bicarbonate);
			} else if (childPosition == 1) {
				listIcon.setBackgroundResource(R.drawable.chloride);
			} else if (childPosition == 2) {
				listIcon.setBackgroundResource(R.drawable.pottassium);
			} else if (childPosition == 3) {
				listIcon.setBackgroundResource(R.drawable.sodium);
			}

		} else if (groupPosition == 4) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.twentyfourhrurineprotein);
			} else if (childPosition == 1) {
				listIcon.setBackgroundResource(R.drawable.bloodurinenitrogen);

			} else if (childPosition == 2) {
				listIcon.setBackgroundResource(R.drawable.creatine);

			} else if (childPosition == 3) {
				listIcon.setBackgroundResource(R.drawable.upcratio);

			} else if (childPosition == 4) {
				listIcon.setBackgroundResource(R.drawable.urea);

			} else if (childPosition == 5) {
				listIcon.setBackgroundResource(R.drawable.uricacidinblood);

			}

		} else if (groupPosition == 5) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.cholestrol);
			}

		} else if (groupPosition == 6) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.albumin);
			} else if (childPosition == 1) {
				listIcon.setBackgroundResource(R.drawable.alkalinephosphate);
			} else if (childPosition == 2) {
				listIcon.setBackgroundResource(R.drawable.bilirubin);
			} else if (childPosition == 3) {
				listIcon.setBackgroundResource(R.drawable.ggt);
			} else if (childPosition == 4) {
				listIcon.setBackgroundResource(R.drawable.sgot);
			} else if (childPosition == 5) {
				listIcon.setBackgroundResource(R.drawable.sgpt);
			} else if (childPosition == 6) {
				listIcon.setBackgroundResource(R.drawable.totalprotein);
			}

		} else if (groupPosition == 7) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.peakexpiratoryflow);
			}

		} else if (groupPosition == 8) {
			if (childPosition == 0) {
				listIcon.setBackgroundResource(R.drawable.thyroid);
			}
		}

		// A new listener is attached on each bind, so a reused row captures the text and positions
		// of the item it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cleared first so a name with no matching model sends a null id rather than the
				// one from an earlier click.
				trackerId = null;
				// Linear search with a case-insensitive name match; the first model that matches
				// wins.
				for (int i = 0; i < trackerTypeModelArrayList.size(); i++) {
					if (trackerTypeModelArrayList.get(i).getmTrackerName()
							.equalsIgnoreCase(childText)) {
						trackerId = trackerTypeModelArrayList.get(i)
								.getmTrackerId();
						break;
					}
				}

				Intent i = new Intent(mActivity, HealthVitalActivity.class);
				i.putExtra("TrackerId", trackerId);
				i.putExtra("trackname", txtListChild.getText().toString());
				i.putExtra("groupPosition", groupPosition);
				// The same main-category string is sent for every group, whatever group the row
				// belongs to.
				i.putExtra("trackmain", mActivity.getResources().getString(R.string.vital_signs));
				i.putExtra("position", childPosition);
				mActivity.startActivity(i);

			}
		});

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Has the same header-to-map lookup as getChild, so a header with no map entry fails here
		// too.
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
							 View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) mActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		// Bold is reapplied on each bind because the header view may be reused.
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Each group is its own view type, so a reused child view always comes from the same
		// group.
		return groupPosition;
	}

	@Override
	public int getChildTypeCount() {
		// The type count is the number of map entries, so each group position must stay below it;
		// nine headers with nine map entries give types 0 to 8.
		return this._listDataChild.size();
	}
}
