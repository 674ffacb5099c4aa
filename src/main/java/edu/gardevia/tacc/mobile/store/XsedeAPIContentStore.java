package edu.gardevia.tacc.mobile.store;

import android.content.Context;

import edu.gardevia.tacc.mobile.model.BaseSystem;
import edu.gardevia.tacc.mobile.model.ComputeSystem;
import edu.gardevia.tacc.mobile.model.Job;
import edu.gardevia.tacc.mobile.model.JobQueue;
import edu.gardevia.tacc.mobile.model.Profile;
import edu.gardevia.tacc.mobile.model.Project;
import edu.gardevia.tacc.mobile.model.StorageSystem;
import edu.gardevia.tacc.mobile.model.Ticket;
import edu.gardevia.tacc.mobile.model.Token;
import edu.gardevia.tacc.mobile.model.TrainingClass;
import edu.gardevia.tacc.mobile.model.TrainingClassSummary;
import edu.gardevia.tacc.mobile.model.TrainingRegistration;
import edu.gardevia.tacc.mobile.model.TrainingSession;
import edu.gardevia.tacc.mobile.model.VisSystem;
import edu.gardevia.tacc.mobile.util.AuthUtil;
import edu.gardevia.tacc.mobile.util.ResponseUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Models the XSEDE Central APIs that provide data to the app.
 */
public class XsedeAPIContentStore {

	/** Base API URL used for all API requests */
	private final static String apiBaseUrl = System.getProperty("xsede.api.url", "https://api.xsede.org");
	/**
	 * The shared version for the allocations, jobs, profile, systems, tokens and dashboard
	 * endpoints. Tickets and training each have their own version constant, so changing this one
	 * leaves those two untouched.
	 */
	private final static String apiVersion = "v1";
	private final static String ticketsVersion = "v2";
	private final static String trainingVersion = "v1";

	/**
	 * One ResponseUtil is shared by every call on this store. A request body set with setJSONParam
	 * stays on this instance until the next request that uses it.
	 */
	private ResponseUtil util;

	/**
	 * Xsede API content store constructor
	 */
	public XsedeAPIContentStore() {
		this.util = new ResponseUtil();
	}

	/**
	 * Builds a endpoint URL
	 * @param endpointName API endpoint name
	 * @param endpointVersion API version
	 * @param params Additional parameters to be appended
	 * @return A formatted API endpoint URL
	 */
	private String buildEndpointUrl(String endpointName, String endpointVersion, String... params) {
		String endpoint = apiBaseUrl + "/" + endpointName + "/" + endpointVersion;
		for (String param : params) {
			endpoint = endpoint + "/" + param;
		}
		return endpoint;
	}

	/**
	 * A non-empty impersonate name takes precedence over the token's own username. Every per-user
	 * endpoint in this class builds its path from this value, so they all act on the impersonated
	 * account.
	 */
	private String getUsername(Token token) {
		// An impersonate value of null would throw here, so the token must always carry a non-null
		// value.
		return !token.getImpersonate().equals("") ? token.getImpersonate() : token.getUsername();
	}

	/**
	 * Fetches a list of allocation projects for a given user
	 * @param context Activity context
	 * @return List of allocations
	 */
	public List<Project> fetchProjects(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String allocationsEndpoint = buildEndpointUrl("allocations", apiVersion, getUsername(token));
		// Credentials are built from the token already fetched above. The other methods build them
		// from the context instead.
		JSONObject allocationObject = util.getResponse(context, allocationsEndpoint, ResponseUtil.GET, auth.getCredentials(token));
		return fetchProjects(allocationObject);
	}

	/**
	 * Parses a JSON allocations object and returns a list of projects
	 * @param allocationObject JSON allocations object
	 * @return List of allocations
	 */
	public List<Project> fetchProjects(JSONObject allocationObject) {
		List<Project> projectList = new ArrayList<Project>();

		try {
			// Results are only read when the status is "success". Any other status returns an
			// empty list.
			if(allocationObject.getString("status").equals("success")) {
				JSONArray resultArray = allocationObject.getJSONArray("result");
				for(int i = 0; i< resultArray.length(); i++) {
					projectList.add(new Project().hydrateFromJSON(resultArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return projectList;
	}

	/**
	 * Fetches a list of jobs associated with the logged in user
	 * @param context Activity context
	 * @return List of jobs
	 */
	public List<JobQueue> fetchJobs(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		// The path is jobs/v1/username/<name>. The extra "username" segment keeps this separate
		// from the per-hostname path that fetchJobsForSystem builds.
		String jobsEndpoint = buildEndpointUrl("jobs", apiVersion, "username", getUsername(token));
		JSONObject jobsObject = util.getResponse(context, jobsEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		return fetchJobs(jobsObject);
	}

	/**
	 * Fetches a list of jobs for the provided systems hostname
	 * @param context Activity context
	 * @param hostname System hostname to fetch jobs for
	 * @return List of jobs
	 */
	public List<JobQueue> fetchJobsForSystem(Context context, String hostname) {
		// The hostname is the only path segment, and no token is read in this method.
		String jobsEndpoint = buildEndpointUrl("jobs", apiVersion, hostname);
		AuthUtil auth = new AuthUtil(context);
		JSONObject jobsObject = util.getResponse(context, jobsEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		return fetchJobs(jobsObject);
	}

	/**
	 * Parses a JSON jobs object and returns a list of jobs
	 * @param jobsObject JSON jobs object
	 * @return List of system jobs
	 */
	public List<JobQueue> fetchJobs(JSONObject jobsObject) {
		List<JobQueue> jobList = new ArrayList<JobQueue>();

		try {
			// Each result entry becomes one JobQueue for its hostname, holding every job listed
			// under that hostname.
			if(jobsObject.getString("status").equals("success")) {
				JSONArray resultArray = jobsObject.getJSONArray("result");
				// This length guard changes nothing, because the loop below already runs zero
				// times on an empty array.
				if(resultArray.length() > 0) {
					for(int i = 0; i< resultArray.length(); i++) {
						JobQueue queue = new JobQueue();
						queue.setHostname(resultArray.getJSONObject(i).getString("hostname"));
						JSONArray jobsArray = resultArray.getJSONObject(i).getJSONArray("jobs");
						for(int j = 0; j < jobsArray.length(); j++) {
							queue.addSystemJob(new Job().hydrateFromJSON(jobsArray.getJSONObject(j)));
						}
						// The queue is added only after all of its jobs parse. A JSONException
						// inside the inner loop drops that queue and every queue after it.
						jobList.add(queue);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jobList;
	}

	/**
	 * Fetches the user profile information and hydrates a Profile object
	 * @param context Activity context
	 * @return User profile
	 */
	public Profile fetchProfile(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String profileEndpoint = buildEndpointUrl("profile", apiVersion, getUsername(token));
		JSONObject profileObject = util.getResponse(context, profileEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		return fetchProfile(profileObject);
	}

	/**
	 * Parses a JSON profile object and returns a hydrated Profile model
	 * @param profileObject JSON profile object
	 * @return User profile
	 */
	public Profile fetchProfile(JSONObject profileObject) {
		// The object starts empty, so a failed or empty response still produces a Profile,
		// hydrated from an empty object.
		JSONObject profile = new JSONObject();

		try {
			// get is used here rather than getString. The comparison still relies on equals
			// against the string "success".
			if(profileObject.get("status").equals("success")) {
				// Every element overwrites the previous one, so when the result array holds
				// several profiles, only the last one is used.
				for(int i = 0; i < profileObject.getJSONArray("result").length(); i++) {
					profile = profileObject.getJSONArray("result").getJSONObject(i);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return new Profile().hydrateFromJSON(profile);
	}

	/**
	 * Records updates for a user profile to the server. Returns the status of the request
	 * @param context Activity context
	 * @param profile User profile to be updated
	 * @return Status of request
	 */
	public Boolean updateProfile(Context context, Profile profile) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String profileEndpoint = buildEndpointUrl("profile", apiVersion, getUsername(token));
		// The body must be set on the shared util before getNoResponse runs, because the request
		// reads it from there.
		util.setJSONParam(profile.serializeUpdateToJSON().toString());
		// The same profile path serves both reading (GET) and updating (PUT).
		return util.getNoResponse(context, profileEndpoint, ResponseUtil.PUT, auth.getCredentials(context));
	}

	/**
	 * Updates a user's profile picture on the server
	 * @param context Activity context
	 * @param picture Encoded profile picture data
	 * @return Status of request
	 */
	public Boolean updateProfilePicture(Context context, String picture) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		// The path is profile/v1/photo/<name>. The "photo" segment comes before the username.
		String profileEndpoint = buildEndpointUrl("profile", apiVersion, "photo", getUsername(token));
		try {
			// If building the JSON fails, no new body is set, and the PUT goes out with whatever
			// body util still holds.
			util.setJSONParam(new JSONObject().put("image_data", picture).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return util.getNoResponse(context, profileEndpoint, ResponseUtil.PUT, auth.getCredentials(context));
	}

	/**
	 * Parses and fetches a given system's details from XSEDE Central
	 * There are 4 types of systems that can be returned (base, compute, vis, storage)
	 * @param systemDetails JSON object of system details
	 * @return System type of varying kind
	 */
	public BaseSystem fetchSystemDetail(JSONObject systemDetails) {
		BaseSystem sys = null;
		try {
			// The cast requires resource_type to be a string. Any other JSON type throws
			// ClassCastException, which the catch below does not handle.
			String type = (String) systemDetails.get("resource_type");

			if(type.equals("compute")) {
				sys = new ComputeSystem().hydrateFromJSON(systemDetails);
			} else if(type.equals("vis")) {
				sys = new VisSystem().hydrateFromJSON(systemDetails);
			} else if(type.equals("storage")) {
				sys = new StorageSystem().hydrateFromJSON(systemDetails);
			} else {
				sys = new BaseSystem().hydrateFromJSON(systemDetails);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Returns null when resource_type is missing or hydration throws a JSONException.
		return sys;
	}

	/**
	 * Fetches details about systems associated with the given hostname.
	 * Returns a BaseSystem type of the System.
	 * @param context Activity context
	 * @param hostname System hostname
	 * @return System model
	 */
	public BaseSystem fetchSystemDetails(Context context, String hostname) {
		String systemEndpoint = buildEndpointUrl("systems", apiVersion, hostname);
		// This request carries no credentials, so system details are fetched without a token.
		JSONObject systemDetailsObject = util.getResponse(context, systemEndpoint, ResponseUtil.GET);
		List<BaseSystem> systems = fetchSystemDetails(systemDetailsObject);
		// An empty or failed response gives a default BaseSystem, as fetchClass gives a default
		// TrainingClass.
		return systems.isEmpty() ? new BaseSystem() : systems.get(0);
	}

	/**
	 * Fetches details about all available systems on XSEDE Central
	 * Returns a BaseSystem type of the System
	 * @param context Activity context
	 * @return List of System models
	 */
	public List<BaseSystem> fetchSystemDetails(Context context) {
		String systemEndpoint = buildEndpointUrl("systems", apiVersion);
		JSONObject systemDetailsObject = util.getResponse(context, systemEndpoint, ResponseUtil.GET);
		return fetchSystemDetails(systemDetailsObject);
	}

	/**
	 * Parses a JSON Object with system details and returns a List of systems
	 * @param systemDetailsObject System details JSON object
	 * @return List of system models
	 */
	public List<BaseSystem> fetchSystemDetails(JSONObject systemDetailsObject) {
		List<BaseSystem> systems = new ArrayList<BaseSystem>();

		try {
			if(systemDetailsObject.getString("status").equals("success")) {
				JSONArray systemArray = systemDetailsObject.getJSONArray("result");
				for(int i = 0; i < systemArray.length(); i++) {
					// A null from fetchSystemDetail is added to the list as is, so callers may see
					// null entries.
					systems.add(fetchSystemDetail(systemArray.getJSONObject(i)));
				}
			}
		} catch(JSONException e) {
			e.printStackTrace();
		}

		return systems;
	}

	/**
	 * Fetches a token from XSEDE Central using the given credentials
	 * Returns a Token representing the user token
	 * @param context Activity context
	 * @param username XSEDE Central username
	 * @param password XSEDE Central password
	 * @return Token model
	 */
	public Token fetchToken(Context context, String username, String password) {
		AuthUtil auth = new AuthUtil(context);
		String tokenEndpoint = buildEndpointUrl("tokens", apiVersion);
		// Credentials come from the supplied username and password, not from a stored token,
		// because no token exists yet at login.
		JSONObject tokenObject = util.getResponse(context, tokenEndpoint, ResponseUtil.POST, auth.getCredentials(username, password));
		return fetchToken(tokenObject);
	}

	/**
	 * Parses a JSON object of a token and returns a Token model
	 * @param tokenObject Token JSON object
	 * @return Token model
	 */
	public Token fetchToken(JSONObject tokenObject) {
		Token token = new Token();

		try {
			if(tokenObject.getString("status").equals("success")) {
				// Every result element hydrates the same Token, so fields from later elements
				// overwrite earlier ones.
				for(int i = 0; i < tokenObject.getJSONArray("result").length(); i++) {
					token.hydrateFromJSON(tokenObject.getJSONArray("result").getJSONObject(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// On failure this returns an unhydrated Token rather than null.
		return token;
	}

	/**
	 * Validates the logged in user's token by pinging the endpoint with the token and user credentials
	 * @param context Activity context
	 * @return Status of validated request
	 */
	public Boolean validateToken(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		// The token string itself is the last path segment, so validate, refresh and delete all
		// share tokens/v1/<token> and differ only by HTTP method.
		String tokenEndpoint = buildEndpointUrl("tokens", apiVersion, token.getToken());
		JSONObject response = util.getResponse(context, tokenEndpoint, ResponseUtil.GET, auth.getCredentials(context));

		try {
			if(response.getString("status").equals("success")) {
				// The outcome is recorded in AuthUtil in both directions. A non-success status, or
				// an unreadable one, marks the token invalid.
				auth.setValid(true);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		auth.setValid(false);

		return false;
	}

	/**
	 * Refreshes the logged in user's token on the endpoint
	 * @param context Activity context
	 * @return Status of refresh request
	 */
	public Boolean refreshToken(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String tokenEndpoint = buildEndpointUrl("tokens", apiVersion, token.getToken());
		// Refreshing uses PUT on the same path that validateToken reads with GET.
		JSONObject response = util.getResponse(context, tokenEndpoint, ResponseUtil.PUT, auth.getCredentials(context));

		try {
			if(response.getString("status").equals("success")) {
				// A successful refresh marks the token valid, and a failed one marks it invalid,
				// the same as validateToken.
				auth.setValid(true);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		auth.setValid(false);

		return false;
	}

	/**
	 * Deletes the user token on XSEDE Central
	 * Returns the status of the delete request
	 * @param context Activity context
	 * @return Status of delete request
	 */
	public Boolean deleteToken(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String tokenEndpoint = buildEndpointUrl("tokens", apiVersion, token.getToken());
		// Unlike validate and refresh, deleting the token does not change the valid flag in
		// AuthUtil.
		JSONObject response = util.getResponse(context, tokenEndpoint, ResponseUtil.DELETE, auth.getCredentials(context));

		try {
			if(response.getString("status").equals("success")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Fetches all upcoming training classes
	 * @param context Activity context
	 * @return List of upcoming training class summarys
	 */
	public List<TrainingClassSummary> fetchUpcomingClasses(Context context) {
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "class", "upcoming");
		// Public listing: no credentials are sent.
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET);

		return fetchTrainingClassSummary(trainingClassObject);
	}

	/**
	 * Fetches all upcoming training classes for the current user.
	 * @param context Activity context
	 * @return List of upcoming training classes
	 */
	public List<TrainingClassSummary> fetchUpcomingClassesForUser(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		// The path is training/v1/class/upcoming/<name>. The username goes after "upcoming".
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "class", "upcoming", getUsername(token));
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		return fetchTrainingClassSummary(trainingClassObject);
	}

	/**
	 * Fetches all past training classes
	 * @param context Activity context
	 * @return List of past training class summarys
	 */
	public List<TrainingClassSummary> fetchPastClasses(Context context) {
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "class", "past");
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET);
		return fetchTrainingClassSummary(trainingClassObject);
	}

	/**
	 * Fetches all past training classes for the current user
	 * @param context Activity context
	 * @return List of past training classes
	 */
	public List<TrainingClassSummary> fetchPastClassesForUser(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "class", "past", getUsername(token));
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		return fetchTrainingClassSummary(trainingClassObject);
	}

	/**
	 * Fetches a specified training class
	 * @param context Activity context
	 * @param trainingClassId ID of class to fetch
	 * @return Training class
	 */
	public TrainingClass fetchClass(Context context, int trainingClassId) {
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "class", Integer.toString(trainingClassId));
		// Public request: no credentials are sent.
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET);
		List<TrainingClass> classes = fetchTrainingClass(trainingClassObject);
		TrainingClass tc = new TrainingClass();

		// Only an exactly-one result is used. Zero results or several results both return an empty
		// TrainingClass, never null.
		if(classes.size() == 1) {
			tc = classes.get(0);
		}

		return tc;
	}

	/**
	 * Fetches a specified training class for the logged in user
	 * @param context Activity context
	 * @param trainingClassId ID of class to fetch
	 * @return Training class
	 */
	public TrainingClass fetchClassForUser(Context context, int trainingClassId) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "class", Integer.toString(trainingClassId), getUsername(token));
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		List<TrainingClass> classes = fetchTrainingClass(trainingClassObject);
		TrainingClass tc = new TrainingClass();

		// Same rule as fetchClass: any count other than one gives a default TrainingClass.
		if(classes.size() == 1) {
			tc = classes.get(0);
		}

		return tc;
	}

	/**
	 * Fetches a specified training session
	 * @param context Activity context
	 * @param trainingSessionId ID of Training session to fetch
	 * @return Training session
	 */
	public TrainingSession fetchSession(Context context, int trainingSessionId) {
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "session", Integer.toString(trainingSessionId));
		JSONObject trainingSessionObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET);
		List<TrainingSession> sessions = fetchTrainingSession(trainingSessionObject);
		TrainingSession s = new TrainingSession();

		// Any session count other than one returns a default TrainingSession.
		if(sessions.size() == 1) {
			s = sessions.get(0);
		}

		return s;
	}

	/**
	 * Fetches a specified training session for the logged in user
	 * @param context Activity context
	 * @param trainingSessionId ID of Training session to fetch
	 * @return Training session
	 */
	public TrainingSession fetchSessionForUser(Context context, int trainingSessionId) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "session", Integer.toString(trainingSessionId), getUsername(token));
		JSONObject trainingSessionObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		List<TrainingSession> sessions = fetchTrainingSession(trainingSessionObject);
		TrainingSession s = new TrainingSession();

		if(sessions.size() == 1) {
			s = sessions.get(0);
		}

		return s;
	}

	/**
	 * Attempts to register a user for a specified training session
	 * @param context Activity context
	 * @param trainingSessionId ID of Training session to register
	 * @param registration Registration for the training class
	 * @return Status of registration request
	 */
	public Boolean registerUserForSession(Context context, int trainingSessionId, TrainingRegistration registration) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		// Registering (POST) and unregistering (DELETE) share the path
		// training/v1/session/<id>/<name>.
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "session", Integer.toString(trainingSessionId), getUsername(token));
		// The registration body must be set on the shared util before the POST below reads it.
		util.setJSONParam(registration.serializeToJSON().toString());
		JSONObject response = util.getResponse(context, trainingEndpoint, ResponseUtil.POST, auth.getCredentials(context));

		try {
			if(response.getString("status").equals("success")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Removes the user registration for a specifed training session
	 * @param context Activity context
	 * @param trainingSessionId ID of Training session to remove
	 * @return Status of removal request
	 */
	public Boolean removeUserRegistrationForSession(Context context, int trainingSessionId) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "session", Integer.toString(trainingSessionId), getUsername(token));
		// No body is set for this DELETE, so any body left on the shared util from an earlier call
		// may still be present.
		JSONObject response = util.getResponse(context, trainingEndpoint, ResponseUtil.DELETE, auth.getCredentials(context));

		try {
			if(response.getString("status").equals("success")) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Fetches a list of all the user's registered training classes
	 * @param context Activity context
	 * @return List of registered training classes for the logged in user
	 */
	public List<TrainingClass> fetchRegisteredClasses(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String trainingEndpoint = buildEndpointUrl("training", trainingVersion, "registration", getUsername(token));
		JSONObject regResponse = util.getResponse(context, trainingEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		// Registrations are parsed as full TrainingClass objects, not as summaries.
		return fetchTrainingClass(regResponse);
	}

	/**
	 * Fetches the training class summary
	 * @param context Activity context
	 * @return List of training class summaries
	 */
	public List<TrainingClassSummary> fetchClassSummary(Context context) {
		// The dashboard uses apiVersion, not trainingVersion, even though it returns training
		// summaries.
		String trainingEndpoint = buildEndpointUrl("dashboard", apiVersion, "training");
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET);
		return fetchTrainingClassSummary(trainingClassObject);
	}

	/**
	 * Fetches the training class summary for the logged in user
	 * @param context Activity context
	 * @return List of training class summaries
	 */
	public List<TrainingClassSummary> fetchClassSummaryForUser(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		String trainingEndpoint = buildEndpointUrl("dashboard", apiVersion, "training", getUsername(token));
		JSONObject trainingClassObject = util.getResponse(context, trainingEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		return fetchTrainingClassSummary(trainingClassObject);
	}

	/**
	 * Parses a JSON object for a training class and returns a list of training classes
	 * @param trainingClassObject JSON training class object
	 * @return List of training classes
	 */
	public List<TrainingClass> fetchTrainingClass(JSONObject trainingClassObject) {
		List<TrainingClass> classes = new ArrayList<TrainingClass>();

		try {
			// A non-success status returns an empty list. A parse error returns the classes parsed
			// before it.
			if(trainingClassObject.getString("status").equals("success")) {
				JSONArray classArray = trainingClassObject.getJSONArray("result");
				for(int i = 0; i < classArray.length(); i++) {
					classes.add(new TrainingClass().hydrateFromJSON(classArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return classes;
	}

	/**
	 * Parses a JSON object for a training class summary and returns a list of training class summary objects
	 * @param trainingClassObject JSON object for class summary
	 * @return List of training class summaries
	 */
	public List<TrainingClassSummary> fetchTrainingClassSummary(JSONObject trainingClassObject) {
		List<TrainingClassSummary> classes = new ArrayList<TrainingClassSummary>();

		try {
			// Same rules as fetchTrainingClass, but each element is hydrated into a
			// TrainingClassSummary.
			if(trainingClassObject.getString("status").equals("success")) {
				JSONArray classArray = trainingClassObject.getJSONArray("result");
				for(int i = 0; i < classArray.length(); i++) {
					classes.add(new TrainingClassSummary().hydrateFromJSON(classArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return classes;
	}

	/**
	 * Parses a training session JSON object and returns a list of training sessions
	 * @param trainingSessionObject JSON object of training sessions
	 * @return List of training sessions
	 */
	public List<TrainingSession> fetchTrainingSession(JSONObject trainingSessionObject) {
		List<TrainingSession> sessions = new ArrayList<TrainingSession>();

		try {
			// A non-success status gives an empty list. A JSONException stops the loop and keeps
			// the sessions already added.
			if(trainingSessionObject.getString("status").equals("success")) {
				JSONArray sessionArray = trainingSessionObject.getJSONArray("result");
				for(int i = 0; i < sessionArray.length(); i++) {
					sessions.add(new TrainingSession().hydrateFromJSON(sessionArray.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return sessions;
	}

	/**
	 * Fetches a list of all tickets for the current user
	 * @param context Activity context
	 * @return List of tickets
	 */
	public List<Ticket> fetchTickets(Context context) {
		AuthUtil auth = new AuthUtil(context);
		Token token = auth.fetchToken();
		// Tickets use ticketsVersion (v2). The path is tickets/v2/username/<name>.
		String ticketEndpoint = buildEndpointUrl("tickets", ticketsVersion, "username", getUsername(token));
		JSONObject ticketObject = util.getResponse(context, ticketEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		return fetchTickets(ticketObject);
	}

	/**
	 * Fetches a specified ticket
	 * @param context Activity context
	 * @param ticketId ID of ticket to fetch
	 * @return Ticket
	 */
	public Ticket fetchTicket(Context context, int ticketId) {
		AuthUtil auth = new AuthUtil(context);
		// A ticket is addressed by ID alone, with no username segment.
		String ticketEndpoint = buildEndpointUrl("tickets", ticketsVersion, Integer.toString(ticketId));
		JSONObject ticketObject = util.getResponse(context, ticketEndpoint, ResponseUtil.GET, auth.getCredentials(context));
		List<Ticket> tickets = fetchTickets(ticketObject);
		Ticket t = new Ticket();

		// Exactly one parsed ticket is returned. Any other count returns an empty Ticket.
		if(tickets.size() == 1) {
			t = tickets.get(0);
		}

		return t;
	}

	/**
	 * Parses a list of tickets JSON object and returns a list of tickets
	 * @param ticketObject JSON object of tickets
	 * @return List of tickets
	 */
	public List<Ticket> fetchTickets(JSONObject ticketObject) {
		List<Ticket> tickets = new ArrayList<Ticket>();

		try {
			if(ticketObject.getString("status").equals("success")) {
				JSONArray ticketResults = ticketObject.getJSONArray("result");
				// A JSONException returns only the tickets parsed before the failing element.
				for(int i = 0; i < ticketResults.length(); i++) {
					tickets.add(new Ticket().hydrateFromJSON(ticketResults.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return tickets;
	}

	/**
	 * Creates a new ticket for the current user
	 * @param context Activity context
	 * @param ticket JSON object of the ticket to create
	 * @return Status of creation request
	 */
	public Boolean createNewTicket(Context context, JSONObject ticket) {
		AuthUtil auth = new AuthUtil(context);
		String ticketEndpoint = buildEndpointUrl("tickets", ticketsVersion, "new");
		// The caller's JSON is sent as the body unchanged, so its fields must already match what
		// the endpoint expects.
		util.setJSONParam(ticket.toString());
		return util.getNoResponse(context, ticketEndpoint, ResponseUtil.POST, auth.getCredentials(context));
	}

	/**
	 * Posts a comment for the logged in user on the specified ticket ID
	 * @param context Activity context
	 * @param ticketId ID of ticket to comment on
	 * @param comment Comment body
	 * @return Status of comment request
	 */
	public Boolean commentOnTicket(Context context, int ticketId, String comment) {
		AuthUtil auth = new AuthUtil(context);
		// The path is tickets/v2/comment/<id>. The ticket ID comes after "comment".
		String ticketEndpoint = buildEndpointUrl("tickets", ticketsVersion, "comment", Integer.toString(ticketId));
		try {
			util.setJSONParam(new JSONObject().put("comment", comment).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return util.getNoResponse(context, ticketEndpoint, ResponseUtil.POST, auth.getCredentials(context));
	}

}
