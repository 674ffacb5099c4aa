/*
 * Fills one row per training session with its start and end date-time range including time zone,
 * an icon for in-person or webcast delivery, and a registration label. The label says open or
 * closed. For an open session, a star is added in front when a user is logged in and registered
 * for that session. Rows come from the base class's list, which is the constructor's list.
 */
package edu.gardevia.tacc.mobile.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.gardevia.tacc.mobile.R;
import edu.gardevia.tacc.mobile.model.TrainingSession;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.DateTimeUtil;
import edu.gardevia.tacc.mobile.util.Typefaces;

import java.util.List;

public class TrainingSessionAdapter extends ArrayAdapter<TrainingSession>
{

	public TrainingSessionAdapter(Context context, List<TrainingSession> sessions)
	{
		super(context, 0, sessions);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final TrainingSession session = getItem(position);

		if (convertView == null)
		{
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_training_session, parent, false);
		}

		TextView sessionTimes = (TextView) convertView.findViewById(R.id.session_date_time);
		TextView regOpen = (TextView) convertView.findViewById(R.id.reg_open);
		TextView type = (TextView) convertView.findViewById(R.id.training_type);
		
		DateTimeUtil dtUtil = DateTimeUtil.getDateTimeUtil();	
		String s = dtUtil.FRIENDLY_DATE_TIME_TIMEZONE.print(session.getStartDate());
		
		dtUtil = DateTimeUtil.getDateTimeUtil();
		String e = dtUtil.FRIENDLY_DATE_TIME_TIMEZONE.print(session.getEndDate());
		
		sessionTimes.setText(s + " - " + e);
		
		// In-person takes priority over webcast. A session that is neither leaves the icon text as
		// the row already had it, which for a recycled row is the previous session's icon.
		if (session.isInPerson())
			type.setText(getContext().getResources().getString(R.string.icon_users));
		else if (session.isWebcast())
			type.setText(getContext().getResources().getString(R.string.icon_laptop));
		type.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));

		boolean isRegistrationOpen = session.isRegistrationOpen();

		String regOpenText;
		
		// The whole label is drawn in the icon font, which covers the star prefix as well.
		regOpen.setTypeface(Typefaces.get(getContext(), "fontawesome-webfont.ttf"));
		
		// A new AuthUtil is built for each row drawn, to check the login state.
		AuthUtil util = new AuthUtil(getContext());
		
		if (isRegistrationOpen)
		{
			regOpenText = getContext().getResources().getString(R.string.reg_open);
			// Both checks must hold for the star. A registered session whose registration is
			// closed gets no star, because the closed branch never looks at registration.
			if (util.isLoggedIn() && session.getIsRegistered()) {
				regOpenText = getContext().getResources().getString(R.string.icon_star) + " " + regOpenText;
			}
				
		}
		else
		{
			regOpenText = getContext().getResources().getString(R.string.reg_closed);
		}

		regOpen.setText(regOpenText);

		return convertView;
	}
}
