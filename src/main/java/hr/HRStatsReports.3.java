package hr;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;
import utility.ConstructSearch;
import utility.ConversionTable;
import utility.CreateTable;
import utility.DBOperation;
import utility.ErrorLog;
import utility.WebInterface;

public class HRStatsReports extends ConstructSearch {

	public Vector manpowerStatsDetails(DBOperation dbOP) {
		Vector vRetResult = new Vector();

    	String strSQLQuery =
    		" select status,c_code, gender, count(*)  from hr_info_service_rcd "+
            " join user_status on (hr_info_service_rcd.status_index = user_status.user_index)"+
            " join college on (hr_info_service_rcd.c_index = college.c_index)"+
            " where (VALIDITY_DATE_TO is null or  VALIDITY_DATE_TO > '" +
            new WebInterface().getTodaysDate() + "') "+
            " and is_teaching_staff = 0 and hr_info_service_rcd.is_del = 0 " +    
            " group by status,c_code, gender"+
            " order by c_code,status, gender desc";

    try {
        java.sql.ResultSet rs = dbOP.executeQuery(strSQLQuery);
        while(rs.next()) {
            vRetResult.addElement(rs.getString(1));
            vRetResult.addElement(rs.getString(2));
            vRetResult.addElement(rs.getString(3));
            vRetResult.addElement(rs.getString(4));
        }
        rs.close();

		if (vRetResult.size() != 0)
			return vRetResult;

			strErrMsg = " No data in Service Record.s";
			return null;

    }
    catch(java.sql.SQLException sqlE) {
        strErrMsg = "Error in Connection. Please try again.";
        String strErrorToLog = "Error in sql Query : "+strSQLQuery;
        ErrorLog.logError("Error in select query",
                          strErrorToLog
            						, "HRStatsReports", "manpowerStats(..)");

        sqlE.printStackTrace();
        System.out.println(strSQLQuery);

    }

		return null;
	}

	private String strErrMsg;
	public int defSearchSize = 15;

	public Vector hrDemographicProfile(DBOperation dbOP) {
		return hrDemographicProfile(dbOP, false);
	}

	public Vector hrDemographicProfile(DBOperation dbOP,
			boolean bolAddlFields) {
		//update team
		String strSQLQuery = "update info_faculty_basic set team_ = (select max(TEAM_INDEX) from AC_TUN_TEAM_MEMBER "+
							" where is_valid = 1 and user_index = MEMBER_INDEX) ";
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in updating team information.";
			return null;
		}

		strSQLQuery = "delete from AC_TUN_TEAM_MEMBER where is_valid = 0";
		if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1) {
			strErrMsg = "Error in cleaning team information.";
			return null;
		}
		
		ResultSet rs = null;
		Vector vRetResult = new Vector();
		Vector vUserIndex = new Vector();
		int iNoOfRows = 0;
		WebInterface WI = new WebInterface(super.req);
		String strJumpTo = WI.getStrValue(WI.fillTextValue("jumpto"), "0");
		boolean bolFirstTime = false;
		String strShowName = "c_code, d_code,";

		if(WI.fillTextValue("complete_name").equals("1"))
			strShowName = "c_name, d_name,";
		String strCon = null;

		if (WI.fillTextValue("print_page").equals("1")
				|| WI.fillTextValue("show_all").equals("1"))
			defSearchSize = 0;

		if (strJumpTo.compareTo("0") == 0) {
			bolFirstTime = true;
			strJumpTo = "1";
		}

		int iIncSperatedEmployee = Integer.parseInt(WI.getStrValue(WI
				.fillTextValue("inc_separated"), "0"));

		String[] astrFieldName = { "hr_employment_type.emp_type_index",
				"college.c_index", "department.d_index",
				"user_table.current_status", "civil_status",
				"hr_preload_nationality.nationality_index",
				"hr_preload_religion.religion_index", "pt_ft",
				"info_faculty_basic.con_address",
 "lname", "user_table.fname", "id_number", 
 "INFO_FACULTY_BASIC.HIRING_BATCH_INDEX",
                                "info_faculty_basic.team_", "info_faculty_basic.gender"};

		String[] astrFieldValue = { WI.fillTextValue("emp_type_index"),
				WI.fillTextValue("c_index"), WI.fillTextValue("d_index"),
				WI.fillTextValue("status_index"),
				WI.fillTextValue("civil_status"),
				WI.fillTextValue("nationality_index"),
				WI.fillTextValue("religion_index"), WI.fillTextValue("pt_ft"),
				WI.fillTextValue("address"),
WI.fillTextValue("last_name"), WI.fillTextValue("first_name"),
WI.fillTextValue("id_"), WI.fillTextValue("hiring_batch"),
WI.fillTextValue("team_index"), WI.fillTextValue("gender") };

		String[] astrCon = { "=", "=", "=", "=", "=", "=", "=", "=",
				WI.fillTextValue("address_con"), "starts", "starts","starts","=", "=", "=" };

		// sort by and sort by con
		String[] astrSortByFieldName = { WI.fillTextValue("sort_by1"),
				WI.fillTextValue("sort_by2"), WI.fillTextValue("sort_by3") };

		String[] astrAscDesc = { WI.fillTextValue("sort_by1_con"),
				WI.fillTextValue("sort_by2_con"),
				WI.fillTextValue("sort_by3_con") };
		String strSortCon = super.constructSortByCondition(astrSortByFieldName,
				astrAscDesc);

		if (strSortCon == null || strSortCon.length() == 0)
			strSortCon = " order by lname, user_table.fname ";

		boolean[] abolIsString = { false, false, false, false, false, false,
				false, false, true, true, true, true, false, false, false };

		String strTemp;
		String strBirthDateFrom = WI.fillTextValue("bday_from");
		String strBirthDateTo = WI.fillTextValue("bday_to");
		String strAge = WI.fillTextValue("age");

		if (strAge.length() > 0) {// age is given
			int iYR = 0; // today
			int iMM = 0;
			int iDD = 0;

			strTemp = WI.getTodaysDate();
			iYR = Integer.parseInt(strTemp.substring(0, 4));
			strTemp = strTemp.substring(5);
			iMM = Integer.parseInt(strTemp.substring(0, strTemp.indexOf("-"))) - 1;
			strTemp = strTemp.substring(strTemp.indexOf("-") + 1);

			iDD = Integer.parseInt(strTemp);

			// get age..
			int iAge = Integer.parseInt(WI.fillTextValue("age"));
			if (WI.fillTextValue("age_asof_yr").length() > 0
					&& !WI.fillTextValue("age_asof_yr").equals("-1")) {
				iYR = Integer.parseInt(WI.fillTextValue("age_asof_yr"));

				if (WI.fillTextValue("age_asof_mm").length() > 0
						&& !WI.fillTextValue("age_asof_mm").equals("-1"))
					iMM = Integer.parseInt(WI.fillTextValue("age_asof_mm"));

				// make DD always 1
				iDD = 1;
			}

			iYR -= iAge; // decrease the year

			strTemp = Integer.toString(iYR) + "-" + Integer.toString(iMM + 1)
					+ "-" + Integer.toString(iDD);

			if (WI.fillTextValue("age_con").equals("=")) {
				strCon = " and info_faculty_basic.dob between '"
						+ Integer.toString(iYR - 1) + "-"
						+ Integer.toString(iMM + 1) + "-"
						+ Integer.toString(iDD) + "' and '" + strTemp + "' ";
			} else
				strCon = " and info_faculty_basic.dob "
						+ WI.fillTextValue("age_con") + " '" + strTemp + "' ";
		}

		if (strBirthDateFrom.length() > 0) {
			strBirthDateFrom = ConversionTable
					.convertTOSQLDateFormat(strBirthDateFrom);
			if (strBirthDateFrom == null) {
				this.strErrMsg = "Invalid birth date from";
				return null;
			}
			strBirthDateFrom = "'" + strBirthDateFrom + "'";
			if (strBirthDateTo.length() > 0) {
				if (ConversionTable.compareDate(WI.fillTextValue("bday_from"),
						WI.fillTextValue("bday_to")) > 0) {
					this.strErrMsg = " Invalid birth date range";
					return null;
				}
				strBirthDateTo = ConversionTable
						.convertTOSQLDateFormat(strBirthDateTo);
				if (strBirthDateTo == null) {
					this.strErrMsg = "Invalid birth date to";
					return null;
				}
				strBirthDateTo = "'" + strBirthDateTo + "'";

				if (strCon == null)
					strCon = " and (dob >= " + strBirthDateFrom
							+ " and dob <=" + strBirthDateTo + ")";
				else
					strCon += " and (dob >= " + strBirthDateFrom
							+ " and dob <=" + strBirthDateTo + ")";
			} else {
				if (strCon == null)
					strCon = " and (dob = " + strBirthDateFrom + ")";
				else
					strCon += " and (dob = " + strBirthDateFrom + ")";
			}
		} else if (strBirthDateTo.length() > 0) {
			this.strErrMsg = " Invalid birth date range";
			return null;
		}

		if (strCon == null)
			strCon = "";

		if (iIncSperatedEmployee == 0)// only active employees.
			strCon += " and (user_table.expire_date is null or user_table.expire_date >='"
					+ WI.getTodaysDate() + "') ";
		else if (iIncSperatedEmployee == 2)// separated employees only
			strCon += " and user_table.expire_date < '" + WI.getTodaysDate()
					+ "' ";

		// I have to create the unique table first..
		CreateTable ct = new CreateTable();
		String strTempTable = ct.createUniqueTable(dbOP, "(user_index int)");
		if (strTempTable == null) {
			this.strErrMsg = " Unable to create temporary storage. Please try again.";
			return null;
		}

		// everything is set. build the final query
		String strFinalList = null;

		strCon += super.constructCondition(astrFieldName, astrFieldValue,
				astrCon, abolIsString);

		if (WI.fillTextValue("dept_filter").length() > 0)
			strCon += " and department.d_name like '"
					+ WI.fillTextValue("dept_filter").replace("'", "''") + "%' ";

		// doe search
		String strDOEFrom = WI.fillTextValue("doe_fr");
		String strDOETo = WI.fillTextValue("doe_to");

		if (strDOEFrom.length() > 0) {
			strDOEFrom = ConversionTable.convertTOSQLDateFormat(strDOEFrom);
			if (strDOEFrom == null || strDOEFrom.length() == 0) {
				strErrMsg = "DOE From should be in mm/dd/yyyy format.";
				return null;
			}
			if (strDOETo.length() > 0) {
				strDOETo = ConversionTable.convertTOSQLDateFormat(strDOETo);
				if (strDOETo == null || strDOETo.length() == 0) {
					strErrMsg = "DOE To should be in mm/dd/yyyy format.";
					return null;
				}

				strCon += " and info_faculty_basic.doe between '" + strDOEFrom
						+ "' and '" + strDOETo + "' ";
			} else
				strCon += " and info_faculty_basic.doe = '" + strDOEFrom + "' ";
		} else if (WI.fillTextValue("los").length() > 0) { // length of stay
			int iYR = 0; // today
			int iMM = 0;
			int iDD = 0;

			strTemp = WI.getTodaysDate();
			iYR = Integer.parseInt(strTemp.substring(0, 4));
			strTemp = strTemp.substring(5);
			iMM = Integer.parseInt(strTemp.substring(0, strTemp.indexOf("-"))) - 1;
			strTemp = strTemp.substring(strTemp.indexOf("-") + 1);

			iDD = Integer.parseInt(strTemp);

			int iLos = Integer.parseInt(WI.fillTextValue("los"));
			if (WI.fillTextValue("los_asof_yr").length() > 0
					&& !WI.fillTextValue("los_asof_yr").equals("-1")) {
				iYR = Integer.parseInt(WI.fillTextValue("los_asof_yr"));

				if (WI.fillTextValue("los_asof_mm").length() > 0
						&& !WI.fillTextValue("los_asof_mm").equals("-1"))
					iMM = Integer.parseInt(WI.fillTextValue("los_asof_mm"));

				// make DD always 1
				iDD = 1;
			}

			iYR -= iLos; // decrease the year

			strTemp = Integer.toString(iYR) + "-" + Integer.toString(iMM + 1)
					+ "-" + Integer.toString(iDD);

			if (WI.fillTextValue("los_con").equals("=")) {
				strCon += " and info_faculty_basic.doe between '"
						+ Integer.toString(iYR - 1) + "-"
						+ Integer.toString(iMM + 1) + "-"
						+ Integer.toString(iDD) + "' and '" + strTemp + "' ";
			} else
				strCon += " and info_faculty_basic.doe "
						+ WI.fillTextValue("los_con") + " '" + strTemp + "' ";

		}// end == LOS
		 // end DOE search
		try {
			strSQLQuery = "insert into " + strTempTable
					+ " select user_table.user_index from user_table "
					+ " join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
					+ " join hr_employment_type "
					+ " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
					+ " join user_status on (user_table.current_status = user_status.status_index) "
					+ " left join college on ( info_faculty_basic.c_index = college.c_index)  "
					+ " left join department on ( info_faculty_basic.d_index = department.d_index)  "
					+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index )"
					+ " left join hr_preload_nationality on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index ) "
					+ " left join hr_preload_religion on (hr_info_personal.religion_index = hr_preload_religion.religion_index ) "
					+ " where info_faculty_basic.is_del = 0"
					+ " and user_table.is_del = 0 "
					+ // not deleted employee.
					strCon;

			if (iIncSperatedEmployee == 0)
				strSQLQuery += " and user_table.is_valid = 1 "; // active
			else if (iIncSperatedEmployee == 3)
				strSQLQuery += " and user_table.is_valid = 2 ";
			else
				strSQLQuery += " and user_table.is_valid <> 2 ";

			// add cond to handle license
			if (WI.fillTextValue("license_index").equals("0"))
				strSQLQuery += " and exists ( select user_index from hr_info_license "
						+ " join hr_preload_license  "
						+ " on (hr_info_license.LICENSE_INDEX = hr_preload_license.license_index) "
						+ " where hr_info_license.user_index = user_table.user_index  "
						+ " and is_del = 0 "
						+ // valid record
						" and license_name not like 'driver%' and "
						+ // not driver's licenese
						" license_name not like '%firearm%')";// no firearm license.
			else if (WI.fillTextValue("license_index").length() != 0)
				strSQLQuery += " and exists ( select user_index from hr_info_license "
						+ " join hr_preload_license   "
						+ " on (hr_info_license.license_index = hr_preload_license.license_index) "
						+ " where hr_info_license.user_index = user_table.user_index "
						+ " and hr_info_license.license_index ='"
						+ WI.fillTextValue("license_index").replace("'", "''") + "'"
						+ " and hr_info_license.is_del = 0 "
						+ // valid record
						" and license_name not like 'driver%' and "
						+ // not driver's licenese
						" license_name not like '%firearm%')";// no firearm license.

			// for teaching staff only add this.
			if (WI.fillTextValue("teaching_staff").length() > 0)
				strSQLQuery += " and teaching_staff = '"
						+ WI.fillTextValue("teaching_staff").replace("'", "''") + "'";

			if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) == -1)
				throw new SQLException();

			strSQLQuery = "select count(*) from " + strTempTable;

			rs = dbOP.executeQuery(strSQLQuery);
			rs.next();
			this.iSearchResult = rs.getInt(1);
			rs.close();
			if (this.iSearchResult == 0) {
				ct.dropUniqueTable(dbOP, strTempTable);
				this.strErrMsg = " No record found.";
				return null;
			}

			// complete names: rows are collected through another temp table.
			if (WI.fillTextValue("complete_name").equals("1")) {
				int[] aiDateIndex = { 10, 12 };
				strFinalList = ct
						.createUniqueTable(
								dbOP,
								"(user_index int,id_number nvarchar(24), "
										+ " fname nvarchar(32), mname nvarchar(32), "
										+ " lname nvarchar(32), c_name nvarchar(128), "
										+ " d_name nvarchar(128), status nvarchar(32), "
										+ " civil_status tinyint, dob smalldatetime, "
										+ " place_of_birth nvarchar(64), "
										+ " doe smalldatetime, emp_type_name nvarchar(32), "
										+ " religion nvarchar(64), nationality nvarchar(64), "
										+ " position_order tinyint, pt_ft int, "
										+ " is_for_student tinyint, grade_name nvarchar(32), "
										+ " tel_no nvarchar(32), con_address ntext)");

				if (strFinalList == null || strFinalList.length() == 0) {
					this.strErrMsg = " Unable to create temporary storage. Please contact admin.";
					ct.dropUniqueTable(dbOP, strTempTable);
					return null;
				}

				strSQLQuery = "insert into " + strFinalList
						+ " select  user_table.user_index, id_number, user_table.fname, "
						+ " user_table.mname, lname, "
						+ strShowName
						+ " user_status.status,civil_status, "
						+ " dob, place_of_birth, doe, emp_type_name, religion, nationality,position_order, "
						+ " pt_ft,user_status.is_for_student,grade_name,info_faculty_basic.tel_no, "
						+ " info_faculty_basic.con_address "
						+ " from user_table join info_faculty_basic "
						+ " on (user_table.user_index = info_faculty_basic.user_index) "
						+ " join hr_employment_type "
						+ " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
						+ " join user_status on (user_table.current_status = user_status.status_index) "
						+ " left join college on ( info_faculty_basic.c_index = college.c_index)  "
						+ " left join department on ( info_faculty_basic.d_index = department.d_index)  "
						+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index )"
						+ " left join hr_preload_nationality "
						+ " on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index ) "
						+ " left join hr_preload_religion "
						+ " on (hr_info_personal.religion_index = hr_preload_religion.religion_index ) "								+ " left join hr_salary_grade on (info_faculty_basic.rank = hr_salary_grade.salary_index) "
						+ " left join hr_preload_sal_grade "
						+ "    on (hr_salary_grade.sal_grade_Index = hr_preload_sal_grade.sal_grade_index) "
						+ " where exists (select user_index from "
						+ strTempTable
						+ " where "
						+ strTempTable
						+ ".user_index = user_table.user_index)";


				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					ct.dropUniqueTable(dbOP, strFinalList);
					throw new SQLException();
				}

				strSQLQuery = "update " + strFinalList
						+ " set d_name = null where c_name is not null";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					ct.dropUniqueTable(dbOP, strFinalList);
					throw new SQLException();
				}
				strSQLQuery = "update " + strFinalList
						+ " set status= null where is_for_student = 1";
				if (dbOP.executeUpdateWithTrans(strSQLQuery, null, null, false) < 0) {
					ct.dropUniqueTable(dbOP, strFinalList);
					throw new SQLException();
				}

				strSQLQuery = " select  user_index, id_number, fname,  mname, lname, "
						+ strShowName
						+ " status,civil_status, "
						+ " dob, place_of_birth, doe, emp_type_name, religion, nationality,null,null, "
						+ " pt_ft,grade_name,tel_no, con_address"
						+ " from "
						+ strFinalList
						+ " order by c_name,d_name, position_order, status, lname, fname ";

				iNoOfRows = 21;

				vRetResult = executeQuery(strSQLQuery, iNoOfRows, dbOP,
						strJumpTo, defSearchSize, aiDateIndex);

		        vUserIndex = executeQuery(strSQLQuery, 1, dbOP,
		                    strJumpTo, defSearchSize, aiDateIndex);

		        if (vRetResult == null || vRetResult.size() == 0) {
		            strErrMsg = " No record of personal profiles of employees. ";

		            // dropt that temp table
		            ct.dropUniqueTable(dbOP, strTempTable);

		            return null;
		        }
            }
            else {
                int[] aiDateIndex = { 10, 12, 25 };

				strSQLQuery = "select count(*) from user_table join info_faculty_basic "
						+ " on (user_table.user_index = info_faculty_basic.user_index) "
						+ " join hr_employment_type "
						+ " on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
						+ " join user_status on (user_table.current_status = user_status.status_index) "
						+ " left join college on (info_faculty_basic.c_index = college.c_index)  "
						+ " left join department on (info_faculty_basic.d_index = department.d_index)  "
						+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index) "
						+ " left join hr_preload_nationality "
						+ " on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index) "
						+ " left join hr_preload_religion "
						+ " on (hr_info_personal.religion_index = hr_preload_religion.religion_index) "
						+ " where exists (select user_index from "
						+ strTempTable
						+ " where " + strTempTable
						+ ".user_index = user_table.user_index)";

            	rs = dbOP.executeQuery(strSQLQuery);
                rs.next();
                this.iSearchResult = rs.getInt(1);
                rs.close();

	            if (this.iSearchResult == 0){
	                ct.dropUniqueTable(dbOP, strTempTable);
	                this.strErrMsg = " No record found.";
	                return null;
	            }

				strSQLQuery = " select  user_table.user_index, id_number, user_table.fname,  user_table.mname, lname, "
						+ strShowName
						+ " user_status.status, civil_status, "
						+ " dob, place_of_birth, doe, emp_type_name, religion, nationality, null, null, pt_ft, "
						+ " grade_name, info_faculty_basic.tel_no, info_faculty_basic.con_address, "
						+ " info_faculty_basic.gender, "  
						+ " hr_hiring_batch.batch_name, team_name, expire_date, blood_group, null, null, null, null, null, null, null, null, null "
						+ " from user_table join info_faculty_basic on (user_table.user_index = info_faculty_basic.user_index) "
						+ " join hr_employment_type on (info_faculty_basic.emp_type_index = hr_employment_type.emp_type_index) "
						+ " join user_status on (user_table.current_status = user_status.status_index) "
						+ " left join college on ( info_faculty_basic.c_index = college.c_index)  "
						+ " left join department on ( info_faculty_basic.d_index = department.d_index)  "
						+ " join hr_info_personal on (user_table.user_index = hr_info_personal.user_index )"
						+ " left join hr_preload_nationality on (hr_info_personal.nationality_index = hr_preload_nationality.nationality_index ) "
						+ " left join hr_preload_religion on (hr_info_personal.religion_index = hr_preload_religion.religion_index ) "
						+ " left join hr_salary_grade on (rank = hr_salary_grade.salary_index) "
						+ " left join hr_preload_sal_grade on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index) "
                        + " left join hr_hiring_batch on (hr_hiring_batch.hiring_batch_index=info_faculty_basic.hiring_batch_index) "    
                        + " left join ac_tun_team_member on (ac_tun_team_member.member_index=info_faculty_basic.team_) " 
                        + " left join ac_tun_team on (ac_tun_team.team_index = info_faculty_basic.team_) " 
						+ " where exists (select user_index from "
						+ strTempTable
						+ " where " + strTempTable
						+ ".user_index = user_table.user_index)"
						+ strSortCon;

				iNoOfRows = 35;

				vRetResult = executeQuery(strSQLQuery, iNoOfRows, dbOP,
						strJumpTo, defSearchSize, aiDateIndex);

	            vUserIndex = executeQuery(strSQLQuery, 1, dbOP,
	                strJumpTo, defSearchSize, aiDateIndex);

	            if (vRetResult == null || vRetResult.size() == 0) {
	                strErrMsg = " No record of personal profiles of employees. ";

	                // dropt that temp table
	                ct.dropUniqueTable(dbOP, strTempTable);

	                return null;
	            }

	            // get here the service record - designation, supervisor's name ( only for most recent )
	            Vector vServiceRecords = new Vector();
	            strSQLQuery = "select hr_info_service_rcd.user_index, grade_name, immediate_supervisor, "
	                        + " fname, mname, lname " +  //immidiate_supervisor is user_index
	                        " from hr_preload_sal_grade " +
	                        " join hr_salary_grade on (hr_salary_grade.sal_grade_index = hr_preload_sal_grade.sal_grade_index) "+
	                        " join hr_info_service_rcd on (hr_salary_grade.salary_index = hr_info_service_rcd.sal_grade_index) " +
	                        " join user_table on (immediate_supervisor = user_table.user_index) " +
	                        " where hr_info_service_rcd.is_valid = 1 "+
	                        " and exists (select user_index from "+strTempTable+
	                             "    where "+strTempTable+".user_index = hr_info_service_rcd.user_index)"+
	                        " order by hr_info_service_rcd.user_index, validity_date_fr desc";

	            rs = dbOP.executeQuery(strSQLQuery);
	            while(rs.next()) {
	                vServiceRecords.addElement(new Long(rs.getLong(1)));
	                vServiceRecords.addElement(rs.getString(2));
	                if (rs.getLong(1) == rs.getLong(3)) {// no supervisor for him/her.
	                    vServiceRecords.addElement(null);
	                    vServiceRecords.addElement(null);
	                    vServiceRecords.addElement(null);
	                }else {
	                    vServiceRecords.addElement(rs.getString(4));
	                    vServiceRecords.addElement(rs.getString(5));
	                    vServiceRecords.addElement(rs.getString(6));
	                }
	            }rs.close();

	            // get here the salary record.. get only the record for recent from to date
	            Vector vSalary = new Vector();
	            strSQLQuery = "select user_index, salary_base from pr_salary_main "+
	                        " where is_valid = 1 and validity_date_fr <= '"+WI.getTodaysDate()+"'"+
	                        " and exists (select user_index from " + strTempTable +
	                        "   where " + strTempTable +
	                        ".user_index = pr_salary_main.user_index)"+
	                        " order by validity_date_fr desc";

	            rs = dbOP.executeQuery(strSQLQuery);
	            while(rs.next()) {
	                vSalary.addElement(new Long(rs.getLong(1)));
	                vSalary.addElement(rs.getString(2));
	            }
	            rs.close();

	            // main processing to combine all
	            Vector vEmpRecord     = null;
	            int iIndexOf = 0;
	            Long lIndex = null;

	            for (int i = 0 ; i < vRetResult.size();i+=iNoOfRows) {
	                lIndex = new Long((String)vRetResult.elementAt(i));
	                //find to vServiceRecords.
	                vEmpRecord = new Vector();

	                iIndexOf = vServiceRecords.indexOf(lIndex);
	                if (iIndexOf != -1) {
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(vServiceRecords.remove(iIndexOf));
	                    vEmpRecord.addElement(null); vEmpRecord.addElement(null);
	                    vEmpRecord.addElement(null); vEmpRecord.addElement(null);
	                    vEmpRecord.addElement(null);
	                }

	                vRetResult.setElementAt(vEmpRecord, i+26);

	                // do the salary record itself.
	                iIndexOf = vSalary.indexOf(lIndex);
	                if (iIndexOf != -1) {
	                    vSalary.remove(iIndexOf);
	                    vRetResult.setElementAt((Object)vSalary.remove(iIndexOf), i+27);
	                }else
	                    vRetResult.setElementAt("0", i+27);
	            }
            }

            String strCurrentUserIndex = null;
            String strLicences = null;
            int iLocation = 0;

            /** add the license information **/
			strSQLQuery = " select license_name,user_index,date_expired from HR_INFO_LICENSE "+ 
				" join hr_preload_license   "+
				" on (hr_info_license.LICENSE_INDEX = hr_preload_license.LICENSE_INDEX) "+
				" where exists (select user_index from " + strTempTable +
				" where hr_info_license.user_index = " + strTempTable +
				".user_index)" +
				" and is_valid = 1 and is_del = 0 and license_name not like 'driver%' "+
				"  and license_name not like 'firearm%' order by user_index ";
        
			String strExpireDate = null;
         
            rs = dbOP.executeQuery(strSQLQuery);
            while(rs.next()) {
                if (strCurrentUserIndex == null) {
                    strCurrentUserIndex = rs.getString(2);
                    strLicences = "";
                }
                strExpireDate = ConversionTable.convertMMDDYYYY(rs.getDate(3),true);
                if(strExpireDate == null)strExpireDate = "";
                else strExpireDate = "("+strExpireDate+")";
                
                if (strCurrentUserIndex.equals(rs.getString(2))) {//add the license to this user..

                    if (strLicences.length() == 0)
                        strLicences = (rs.getString(1) + strExpireDate);
                    else
                        strLicences += (" <br>"+rs.getString(1) + strExpireDate);
                }else {
                    iLocation = vUserIndex.indexOf(strCurrentUserIndex);
                        if (iLocation != -1)
                            vRetResult.setElementAt(strLicences,(iLocation * iNoOfRows + 15));

                    strCurrentUserIndex = rs.getString(2);
                    strLicences         = rs.getString(1)+ strExpireDate;
                }
            }rs.close();

            iLocation = vUserIndex.indexOf(strCurrentUserIndex);
             if (iLocation != -1) {
                vRetResult.setElementAt(strLicences,(iLocation * iNoOfRows + 15));
            }

		} catch (SQLException sqlE) {
			ct.dropUniqueTable(dbOP, strTempTable);
			ct.dropUniqueTable(dbOP, strFinalList);
			strErrMsg = "Error in Connection. Please try again.";
			String strErrorToLog = "Error in sql Query : " + strSQLQuery;
			ErrorLog.logError("Error in select query", strErrorToLog,
					"HRStatsReports", "hrDemographicProfile(..)");

			sqlE.printStackTrace();
			System.out.println(strSQLQuery);
			return null;
		}

		ct.dropUniqueTable(dbOP, strTempTable);
		ct.dropUniqueTable(dbOP, strFinalList);

		return vRetResult;
	}

}
